/*
 * Combines a user's info, a group's info and an optional remark name, and builds display text from
 * firstTime and from the name.
 */
package com.cyvaza.aichat.data.bo.group

import android.text.TextUtils
import com.cyvaza.aichat.data.bo.mars.MarsInfoBo
import unnamed.CalendarUtils

data class GroupExpUserInviteBo (
    val girdId: Long,
    val marsInfo: MarsInfoBo,//用户信息
    val groupChatInfo: GroupChatInfoBo,// 群聊信息
    var nameMark: String?,//用户备注昵称
    var result: Int,
    val firstTime: Long
) {
    val dayDateText: String
        get() {
            return CalendarUtils.getShowVisitorTimelineTimeText(firstTime)
        }

    val specificTimeText: String
        get() {
            return CalendarUtils.getShowVisitorTimelineDetailsText(firstTime)
        }

    val showDateText: String?
        get() {
            // Joins the day text and the time text with two spaces, and both come from the same
            // firstTime.
            return dayDateText+"  "+specificTimeText
        }

    val showNameText: String?
        get() {
            // A null or empty remark falls back to the user's nickname.
            if(!TextUtils.isEmpty(nameMark)){
                return nameMark
            }
            return marsInfo?.nickName
        }

}
