package com.cyvaza.aichat.data.bo.group

/**
 * 处理邀请上麦结果返回
 */
data class HandleInviteUpResultBo(
    val gmrrId: Long,
    val roomUpKey: String
)
