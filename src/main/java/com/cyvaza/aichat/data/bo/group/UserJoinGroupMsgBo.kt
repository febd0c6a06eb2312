package com.cyvaza.aichat.data.bo.group

/**
 * 推送用户加入房间
 */
data class UserJoinGroupMsgBo(
    val gId: Long,
    val uId: Long,
    val nickName: String
)
