package com.cyvaza.aichat.data.bo.group

/**
 * 处理邀请嘉宾上麦
 */
data class InviterUserUpResultMsgBo(
    val gId: Long,              //群id
    val gmrrId: Long,           //麦位id
    val uId: Long,              //当前被邀请操作人
    val result: Int,            //状态
)
