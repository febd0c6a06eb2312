/*
 * Registers the stub's start-up handlers. Config, sensitive words and the splash ad come straight
 * from the in-memory state. The version check returns the highest stored release only when it
 * beats the posted versionNum. Share tokens made by shareGroupToken are kept per server in a weak
 * map and looked up by the search handler.
 */
package com.cyvaza.aichat.server

/**
 * The start chain: system configuration, sensitive words, splash ad and the websocket configuration
 * (GameApi.getSystemConf / getSensitiveWords / getSplashAd / getSocketConf); the group calls of the main page are in GroupEndpoints.
 * Also the update check (GameApi.checkAppVersion) and the share tokens a returning app finds on the clipboard (ShareApiService.searchToken).
 */
fun StubServer.startEndpoints() {
    on("sys/conf") { state.systemConf }

    on("sys/sensitive/word/list") { linkedMapOf("list" to state.sensitiveWords) }

    on("ad/splash/info") {
        linkedMapOf(
            "status" to state.splashAdStatus, "version" to state.splashAdVersion,
            "showType" to state.splashAdShowType, "hotSplitTime" to state.splashHotSplitTime,
            "list" to state.splashAds,
        )
    }

    // The newest published package if it is newer than the version the app sends (AppVersionBo); else no upgrade.
    on("sys/app/version") { req ->
        val current = req.params.get("versionNum")?.asInt ?: 0
        val newest = state.appReleases.maxByOrNull { it["versionNum"] as Int }?.takeIf { it["versionNum"] as Int > current }
        newest?.plus("isUpgrade" to true) ?: linkedMapOf(
            "isUpgrade" to false, "isForcedUpgrade" to false, "apkName" to "", "url" to "",
            "versionNum" to current, "versionString" to "", "desc" to "",
        )
    }

    // The socket authenticates with the session token, so the config is per signed-in user.
    on("sys/socket/conf") { req ->
        req.user
        linkedMapOf("wsServerList" to listOf(socketUrl), "heartTime" to 30, "authString" to req.token)
    }

    // The first of the tokens that a user shared a group with: the group, who shared it, its members (SearchTokenInfoBo).
    on("share/token/search") { req ->
        req.user
        val tokens = req.params.getAsJsonArray("tokenList")?.map { it.asString }.orEmpty()
        val share = tokens.firstNotNullOfOrNull { shareTokens.tokens[it] } ?: throw StubError(StubServer.ERR_PARAM, "口令已失效")
        val g = groups.groups[share.first] ?: throw StubError(StubServer.ERR_PARAM, "基地不存在")
        linkedMapOf(
            "marsInfo" to state.users[share.second]?.marsInfo(), "groupInfo" to sharedGroupInfo(g), "msgLastData" to null,
            "memberList" to g.members.mapNotNull { state.users[it]?.marsInfo() }, "total" to g.members.size,
        )
    }
}

/** A share token for [gId] shared by [user], as the group's share card carries it. */
fun StubServer.shareGroupToken(user: StubUser, gId: Long): String = synchronized(state) {
    val token = java.util.UUID.randomUUID().toString().replace("-", "").take(8).uppercase()
    shareTokens.tokens[token] = Pair(gId, user.uId)
    token
}

private fun sharedGroupInfo(g: StubGroup): Map<String, Any?> = linkedMapOf(
    "gId" to g.gId, "gIdNum" to g.gIdNum, "uId" to g.uId, "name" to g.name, "avatar" to g.avatar,
    "announcement" to g.announcement, "memberNum" to g.members.size, "msgTotalNum" to g.messages.size.toLong(),
    "firstTime" to g.firstTime, "dialogKey" to g.dialogKey, "tagList" to g.tags,
)

private val shareTokenStates = java.util.WeakHashMap<StubServer, ShareTokenState>()

val StubServer.shareTokens: ShareTokenState get() = synchronized(shareTokenStates) { shareTokenStates.getOrPut(this) { ShareTokenState() } }

class ShareTokenState {
    /** Share token -> (gId, uId of the user who shared it). */
    val tokens = HashMap<String, Pair<Long, Long>>()
}
