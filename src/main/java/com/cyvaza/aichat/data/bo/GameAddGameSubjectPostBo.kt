package com.cyvaza.aichat.data.bo

import com.cyvaza.aichat.data.bo.group.GameWebInfoBo

/**
 * Body of the game page's addGameSubject call: the subject the user created.
 */
data class GameAddGameSubjectPostBo(
    val callback: String = "",
    val params: GameWebInfoBo? = null
)
