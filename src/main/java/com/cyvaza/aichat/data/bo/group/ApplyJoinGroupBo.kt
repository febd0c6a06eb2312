package com.cyvaza.aichat.data.bo.group

import com.cyvaza.aichat.data.bo.mars.MarsInfoBo
import unnamed.TimeFormatter3

/**
 * @param gajId  申请记录id
 * @param groupChatInfo  申请的群信息
 * @param marsInfo 申请人
 * @param applyTime 申请时间
 * @param review 是否已处理 0 未处理 1已处理
 * @param isExpired 是否在有效期内 0 未过期  1已过期
 */
data class ApplyJoinGroupBo (
    val gajId: Long,
    val groupChatInfo: GroupChatInfoBo?,
    val marsInfo: MarsInfoBo,
    val applyTime: Long,
    var review: Int,
    var isExpired: Int
) {

    /**
     * Turns the applyTime value into display text through TimeFormatter3's timeline formatter.
     */
    fun getApplyTimeText(): String {
        return TimeFormatter3.getShowVisitorTimelineTimeText(applyTime)
    }
}
