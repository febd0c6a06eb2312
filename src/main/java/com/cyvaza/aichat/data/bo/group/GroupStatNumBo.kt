/*
 * Holds one group's counters; two of them can be changed in place so the page can adjust them.
 */
package com.cyvaza.aichat.data.bo.group

/**
 * 群统计数字
 */
data class GroupStatNumBo(
    /** 申请加入人数 */
    var applyJoinNum: Int?,
    /** 围观人数 */
    val audienceUserNum: Int?,
    /** 未读态度数 */
    val unReadAttitudeNum: Int?,
    /** 群成员人数 */
    var memberUserNum: Int? = null
) {
    /**
     * 踢出一个成员后人数减一
     */
    fun onReduceMemberUserNumOne() {
        // A null count stays null instead of becoming -1.
        memberUserNum = memberUserNum?.minus(1)
    }
}
