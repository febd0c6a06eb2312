/*
 * Immutable record of one web game entry, exposing its optional source text through getSrcText.
 */
package com.cyvaza.aichat.data.bo.group

data class GameWebInfoBo(
    val qaId: Long, val uId: Long,
    val type: Int, val name: String, val url: String,
    val bgImage: String,
    val bgImageId: Long,
    val srcText: String?) {
    fun getSrcTextText(): String {
        return srcText.getSrcText()
    }
}
