package com.cyvaza.aichat.server

/**
 * Background calls of a signed-in app: device/push report, push alias, heartbeat, real-name
 * status, the user's disable-send (muted) state (SelfApi, StrangerMatchApi.heartbeat).
 */
fun StubServer.presenceEndpoints() {
    on("self/dev/report") { req ->
        req.user.device = gson.fromJson(req.params, Map::class.java).mapKeys { it.key.toString() }
        null
    }

    on("self/push/conf") { req ->
        val user = req.user
        linkedMapOf("uId" to user.uId, "aliasName" to user.uId.toString(), "tagList" to emptyList<String>())
    }

    on("mars/heartbeat") { req ->
        val user = req.user
        if (user.mars?.mruId != req.long("mruId")) {
            throw StubError(StubServer.ERR_PARAM, "mruId")
        }
        user.onlineTime += req.long("onlineTime") ?: 0L
        null
    }

    on("self/auth/verify") { req ->
        val user = req.user
        user.realName = req.need("realName")
        user.idCard = req.need("idCard")
        user.authId = user.uId
        authOf(user)
    }

    on("self/auth/info") { req -> authOf(req.user) }

    // Muted while an operator's mute has not expired; status 1 = muted, expireTime in seconds (UserDisableSendInfoBo).
    on("self/disable/send/info") { req ->
        val until = presence.sendDisabledUntil[req.user.uId] ?: 0L
        if (until > System.currentTimeMillis() / 1000) linkedMapOf("status" to 1, "expireTime" to until)
        else linkedMapOf("status" to 0, "expireTime" to 0L)
    }
}

private val presences = java.util.WeakHashMap<StubServer, PresenceState>()

/** The operator-side state of users' presence: mutes. */
val StubServer.presence: PresenceState get() = synchronized(presences) { presences.getOrPut(this) { PresenceState() } }

class PresenceState {
    /** uId -> time (seconds) at which an operator's mute of the user ends. */
    val sendDisabledUntil = HashMap<Long, Long>()
}

private fun authOf(user: StubUser) =
    linkedMapOf("uthId" to user.authId, "realName" to user.realName, "idCard" to user.idCard, "mobile" to user.mobile)
