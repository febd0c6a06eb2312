package com.cyvaza.aichat.data.bo.group

/**
 *  禁言或取消禁言消息
 */
data class BlockMemberMsgBo(
    val gId: Long,
    val uId: Long,
    val role: Int,
    val uIdManage: Long
)
