/*
 * Groups the share settings for each platform and maps a platform key to one of them.
 */
package com.cyvaza.aichat.data.bo.share

data class SharePlatformBo(
    val more: ShareInfoBo,
    val qq: ShareInfoBo,
    val weiBo: ShareInfoBo,
    val weChat: ShareInfoBo,
    val weChatCircle: ShareInfoBo,
    val app: ShareInfoBo
) {
    fun getShareContentTipsText(): String = more.text

    /**
     * Only "weChat", "qq" and "weChatCircle" get their own entries. "weiBo" and every other key
     * get more, and app is never returned.
     */
    fun getInfo(type: String): ShareInfoBo {
        return when (type) {
            "more", "weChatMiniPro", "qZone" -> {
                this.more
            }
            "weiBo" -> {
                more
            }
            "weChat" -> {
                weChat
            }
            "qq" -> {
                qq
            }
            "weChatCircle" -> {
                weChatCircle
            }
            else -> more
        }
    }
}
