/*
 * Holds a topic header and builds its description text from the clamped post count.
 */
package com.cyvaza.aichat.data.bo.zone

import unnamed.DisplayFormatUtil

data class CircleTopicNameInfoBo(
    val tpcrId: Long,
    val name: String,
    val bgImage: String, // 背景图
    var joinContentNum: Long
) {
    // 负数按 0 处理
    fun getJoinContentNumber(): Long {
        // The clamp writes back into the field, so a negative count stays 0 after the first read.
        if (joinContentNum < 0) {
            joinContentNum = 0
        }
        return joinContentNum
    }

    fun getDescText(): String = "${DisplayFormatUtil.formatNumber(getJoinContentNumber())} 条动态"
}
