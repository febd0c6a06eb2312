/*
 * Holds one turtle-soup puzzle: its question, answer, background image and an optional source
 * text.
 */
package com.cyvaza.aichat.data.bo.group

data class GameTurtleInfoBo(
    val gtqaId: Long,
    val type: Int,
    val content: String, // 问题内容
    val result: String, // 答案内容
    val bgImage: String,
    val bgImageId: Long, // 背景ID
    val srcText: String? // 题目来源
) {
    /**
     * Passes the nullable srcText through the getSrcText extension, so the result may be null.
     */
    fun getSrcTextText(): String? {
        return srcText.getSrcText()
    }
}
