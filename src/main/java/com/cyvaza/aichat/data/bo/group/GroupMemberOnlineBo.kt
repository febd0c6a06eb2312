package com.cyvaza.aichat.data.bo.group

/**
 * 群成员上下线状态改变 推送内容
 */
data class GroupMemberOnlineBo(
    val uId: Long,
    val onlineStatus: Int,
    val lastSendTime: Long
) {

}
