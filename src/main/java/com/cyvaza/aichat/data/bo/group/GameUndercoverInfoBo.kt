/*
 * Holds one undercover word pair, the undercover word and the civilian word, plus a background
 * image and an optional source text.
 */
package com.cyvaza.aichat.data.bo.group

data class GameUndercoverInfoBo(
    val guqaId: Long,
    val uId: Long,
    val type: Int,
    val undercover: String, // 卧底
    val civilian: String, // 平民
    val bgImage: String,
    val bgImageId: Long,
    val srcText: String?
) {
    // 题目来源
    fun getSrcTextText(): String? {
        return srcText.getSrcText()
    }

}
