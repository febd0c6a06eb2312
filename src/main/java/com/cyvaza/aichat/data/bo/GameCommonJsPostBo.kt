package com.cyvaza.aichat.data.bo

/**
 * Body of a call from the H5 game page: the page's callback name and the call's parameters.
 */
data class GameCommonJsPostBo(
    val callback: String = "",
    val params: GameCommonJsParamsBo? = null
)

/**
 * Parameters of a game page call; each call reads only its own fields.
 */
data class GameCommonJsParamsBo(
    /** setGameMode: the window mode the page asks for. */
    val mode: Int = 0,
    /** on…Change subscriptions: replay the current value at once. */
    val callOnSub: Boolean = false,
    /** setChatViewVisible. */
    val visible: Boolean = false,
    /** liveSeatApply: seat index. */
    val index: Int = 0,
    /** liveSeatApply: ask before applying. */
    val confirmAlert: Boolean = false
)
