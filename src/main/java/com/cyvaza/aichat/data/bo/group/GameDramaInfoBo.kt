/*
 * Holds one game drama entry's text and background.
 */
package com.cyvaza.aichat.data.bo.group

data class GameDramaInfoBo(
    val gdqaId: Long,
    val uId: Long,
    val type: Int,
    val name: String,
    val content: String,
    val bgImage: String,
    val bgImageId: Long,
    val srcText: String?,
) {
    /**
     * Re-derived from the nullable srcText on each read.
     */
    val srcTextText get() = srcText.getSrcText()
}
