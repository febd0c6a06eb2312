package com.cyvaza.aichat.server

import java.util.WeakHashMap

/**
 * Mine: feedback (GameApi.submitFeedback), binding and changing the phone with a code sent to the
 * new number, and the account close application (AccountApi account/mobile/..., account/logout/...).
 */
fun StubServer.mineEndpoints() {
    on("sys/feedback/add") { req ->
        val user = req.user
        val text = req.need("text")
        state.feedbacks.add(StubFeedback(user.uId, text, req.int("category") ?: 0, req.str("contact")))
        null
    }

    on("account/mobile/bind/code") { req ->
        state.sendCode("bind", freeMobile(req))
        null
    }

    on("account/mobile/bind") { req ->
        val user = req.user
        val mobile = freeMobile(req)
        state.useCode("bind", mobile, req.str("verify"))
        user.mobile = mobile
        null
    }

    on("account/mobile/change/code") { req ->
        state.sendCode("change", freeMobile(req))
        null
    }

    on("account/mobile/change") { req ->
        val user = req.user
        val mobile = freeMobile(req)
        state.useCode("change", mobile, req.str("verify"))
        user.mobile = mobile
        null
    }

    // Closing is an application: the account stays usable until expireTime, and may be cancelled till then.
    on("account/logout/apply") { req ->
        val user = req.user
        val now = System.currentTimeMillis()
        state.closeApplications[user.uId] = StubCloseApplication(
            req.params.getAsJsonArray("reason")?.map { it.asString }.orEmpty(), now, now + 7 * 24 * 3600 * 1000L,
        )
        closeStatusOf(user)
    }

    on("account/logout/cancel") { req ->
        state.closeApplications.remove(req.user.uId) ?: throw StubError(StubServer.ERR_PARAM, "没有注销申请")
        null
    }

    on("account/logout/status") { req -> closeStatusOf(req.user) }
}

/** The request's mobile, refused when another account already holds it. */
private fun StubServer.freeMobile(req: StubRequest): String {
    val mobile = req.need("mobile")
    if (state.userByMobile(mobile) != null) throw StubError(StubServer.ERR_PARAM, "该手机号已被其他账号绑定")
    return mobile
}

private fun StubServer.closeStatusOf(user: StubUser): Map<String, Any?> {
    val application = state.closeApplications[user.uId]
    return linkedMapOf(
        "uId" to user.uId, "status" to if (application != null) 1 else 0,
        "expireTime" to (application?.expireTime ?: 0L), "firstTime" to (application?.firstTime ?: 0L),
    )
}

class StubCloseApplication(val reasons: List<String>, val firstTime: Long, val expireTime: Long)

class StubFeedback(val uId: Long, val text: String, val category: Int, val contact: String?)

private val feedbackLists = WeakHashMap<StubState, MutableList<StubFeedback>>()

/** Feedback users sent, oldest first. */
val StubState.feedbacks: MutableList<StubFeedback>
    get() = synchronized(feedbackLists) { feedbackLists.getOrPut(this) { mutableListOf() } }

private val closeApplicationMaps = WeakHashMap<StubState, HashMap<Long, StubCloseApplication>>()

/** Pending account close applications, by uId. */
val StubState.closeApplications: HashMap<Long, StubCloseApplication>
    get() = synchronized(closeApplicationMaps) { closeApplicationMaps.getOrPut(this) { HashMap() } }
