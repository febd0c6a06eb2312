package com.cyvaza.aichat.data.bo.group

/**
 * 群成员离开或被移除 推送内容
 */
data class GroupMemberLeaveMsgBo(
    val gId: Long,
    val uId: Long
) {

}
