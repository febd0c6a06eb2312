/*
 * Pairs a greeting text with its id. The selection flag lies outside data-class equality.
 */
package com.cyvaza.aichat.data.bo.mars

data class RecommendGreetTextBo(
    val gcsId: Long,
    val text: String
) {
    var isSelectedTmp: Boolean = false     // 临时参数字段🌿
}
