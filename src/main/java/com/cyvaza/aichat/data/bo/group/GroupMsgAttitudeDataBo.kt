/*
 * Holds one reaction record on a group message and formats it for display. getAterSetTimeText
 * compares the year, and then the full date, of aterSetTime with the current time in seconds to
 * pick one of three formats. getIconColorStr reorders an 8-character colour string.
 */
package com.cyvaza.aichat.data.bo.group

import android.text.TextUtils
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import unnamed.CalendarUtils

/**
 * 群消息 点赞(表态)消息内容数据
 */
data class GroupMsgAttitudeDataBo(
    val ateId: Long,
    val attitudeInfo: AttitudeSetBo?,
    val attitudeText: String,
    val aterSetTime: Long,
    val isRead: Int,
    val msgInfo: IMMessageBo,
    val iconUrl: String,
    val iconColor: String
) {

    /**
     * "12/30"
     */
    private val dayDateText: String
        get() {
            return CalendarUtils.getShowVisitorTimelineTimeText(aterSetTime, "MM/dd")
        }

    /**
     * 当天的具体时间
     */
    private val specificTimeText: String
        get() {
            return CalendarUtils.getShowVisitorTimelineDetailsText(aterSetTime)
        }

    /**
     * 不同年显示"yyyy/MM/dd"，当天显示具体时间，其余显示"MM/dd"；时间单位为秒
     */
    fun getAterSetTimeText(): String {
        // Converts milliseconds to seconds so it can be formatted the same way as aterSetTime.
        val now = System.currentTimeMillis() / 1000
        val currentYear = CalendarUtils.formatDateText(now, "yyyy")
        val dataYear = CalendarUtils.formatDateText(aterSetTime, "yyyy")
        // Compares formatted text rather than numbers: a timestamp from another year gives
        // yyyy/MM/dd, and one from earlier this year, but not today, gives the MM/dd text.
        return if (!TextUtils.equals(dataYear, currentYear)) {
            //不同年直接返回年月日
            CalendarUtils.formatDateText(aterSetTime, "yyyy/MM/dd")
        } else {
            //相同年份的
            val nowDate = CalendarUtils.formatDateText(now, "yyyy/MM/dd")
            val dataDate = CalendarUtils.formatDateText(aterSetTime, "yyyy/MM/dd")
            if (TextUtils.equals(nowDate, dataDate)) {
                //当天显示具体时间
                specificTimeText
            } else {
                //非当天显示月日
                dayDateText
            }
        }
    }

    /**
     * 8位颜色值时把末两位移到最前
     */
    fun getIconColorStr():String {
       if (TextUtils.isEmpty(iconColor)){
          return iconColor
       }else{
         // For example, "AABBCCDD" becomes "DDAABBCC"; strings of any other length are returned
         // unchanged.
         if (iconColor.length==8){
            val tmpBefore = iconColor.substring(0, 6)
            val tmpAfter = iconColor.substring(6, 8)
             return tmpAfter+tmpBefore
         }else{
             return iconColor
         }
       }
    }
}
