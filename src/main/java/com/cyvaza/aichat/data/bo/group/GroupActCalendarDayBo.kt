/*
 * Holds one calendar day's activity counts by state, with the day's start time in seconds.
 */
package com.cyvaza.aichat.data.bo.group

data class GroupActCalendarDayBo(
    val dayZeroDate: String,
    val dayZeroInt: Long, // 转换为毫秒时间戳用这个
    val noStartNum: Int,
    val processNum: Int,
    val finishNum: Int,
) {
    /**
     * Multiplies seconds by 1000, so 86400 becomes 86400000 milliseconds.
     */
    val dateMs: Long get() = dayZeroInt * 1000L
    fun hasAct(): Boolean = noStartNum + processNum + finishNum > 0
}
