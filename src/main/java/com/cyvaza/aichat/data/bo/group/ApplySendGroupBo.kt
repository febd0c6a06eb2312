/*
 * Formats one group application's applyTime for display, joining a day-level text and a
 * specific-time text.
 */
package com.cyvaza.aichat.data.bo.group

import com.cyvaza.aichat.data.bo.mars.MarsInfoBo
import unnamed.TimeFormatter3

/**
 * 群申请发送者信息
 */
data class ApplySendGroupBo(
    
    /**
     * 申请记录 id
     */
    val gajId: Long,

    /**
     * 申请人信息
     */
    val marsInfo: MarsInfoBo,

    /**
     * 申请时间
     */
    val applyTime: Long
) {

    fun getDayDateText(): String {
        return TimeFormatter3.getShowVisitorTimelineTimeText(applyTime)
    }

    fun getSpecificTimeText(): String {
        return TimeFormatter3.getShowVisitorTimelineDetailsText(applyTime)
    }

    /**
     * Puts the day text first, then two spaces, then the specific time; both parts come from the
     * same applyTime.
     */
    fun getShowDateText():String {
        return getDayDateText()+ "  "+getSpecificTimeText()
    }

}
