package com.cyvaza.aichat.server

/**
 * The start chain: system configuration, splash ad and the websocket configuration
 * (GameApi.getSystemConf / getSplashAd / getSocketConf).
 */
fun StubServer.startEndpoints() {
    on("sys/conf") { state.systemConf }

    on("ad/splash/info") {
        linkedMapOf(
            "status" to state.splashAdStatus, "version" to state.splashAdVersion,
            "showType" to state.splashAdShowType, "hotSplitTime" to state.splashHotSplitTime,
            "list" to state.splashAds,
        )
    }

    // The socket authenticates with the session token, so the config is per signed-in user.
    on("sys/socket/conf") { req ->
        req.user
        linkedMapOf("wsServerList" to listOf(socketUrl), "heartTime" to 30, "authString" to req.token)
    }

    // Groups: this stand-in keeps none, so a signed-in user belongs to no group, has no join
    // applications and no group activities (the calls the main page makes on entry).
    on("group/self/all/list") { req ->
        req.user
        linkedMapOf("next" to null, "list" to emptyList<Any>(), "totalSize" to 0, "unReadSize" to 0, "total" to 0, "curr" to "0")
    }

    on("group/apply/join/all/status") { req ->
        req.user
        linkedMapOf("applyJoinNum" to 0, "applyLastTime" to 0L, "applyText" to "")
    }

    on("group/act/day/info") { req ->
        req.user
        linkedMapOf("next" to null, "list" to emptyList<Any>(), "totalSize" to 0, "unReadSize" to 0, "total" to 0, "curr" to "0")
    }
}
