package com.cyvaza.aichat.server

/**
 * Background calls of a signed-in app: device/push report, push alias, heartbeat, real-name
 * status (SelfApi, StrangerMatchApi.heartbeat).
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
}

private fun authOf(user: StubUser) =
    linkedMapOf("uthId" to user.authId, "realName" to user.realName, "idCard" to user.idCard, "mobile" to user.mobile)
