package com.cyvaza.aichat.data.bo.group

/**
 * sendSet (1开放文字2禁言文字3开放语音4禁止语音）
 */
data class UserTalkStatusChangeMsgBo(
    val gId: Long,
    val uId: Long,
    val sendSet: Int,
    val uIdManage: Long
)
