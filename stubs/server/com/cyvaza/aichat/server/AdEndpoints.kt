package com.cyvaza.aichat.server

/**
 * Ads of the app's own operators besides the splash ad: the PK banners of the group home page
 * (RelationApi circle/pk/list, AdPkSetBo fields icon/title/desc/toUrl).
 */
fun StubServer.adEndpoints() {
    on("circle/pk/list") {
        linkedMapOf(
            "next" to null, "list" to state.adPkSets, "totalSize" to state.adPkSets.size,
            "unReadSize" to 0, "total" to state.adPkSets.size, "curr" to null,
        )
    }
}
