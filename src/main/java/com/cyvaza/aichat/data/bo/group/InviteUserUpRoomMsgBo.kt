package com.cyvaza.aichat.data.bo.group

/**
 * 邀请嘉宾上麦
 */
data class InviteUserUpRoomMsgBo(
    val gId: Long,              //群id
    val gmrrId: Long,           //麦位id
    val uId: Long,              //接受人id
    val uIdManage: Long,        //邀请人id
)
