package com.cyvaza.aichat.server

/**
 * The start chain: system configuration, splash ad and the websocket configuration
 * (GameApi.getSystemConf / getSplashAd / getSocketConf); the group calls of the main page are in GroupEndpoints.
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
}
