/*
 * Groups share content: a map of extra data, texts, an expiry time and nested data.
 */
package com.cyvaza.aichat.data.bo.share

data class ShareInfoBo(
    val shareData: Map<String, Any>,
    val title: String,
    val text: String,
    val url: String,
    val image: String,
    val expireTime: Long,
    val data: ShareInfoDataBo
)
