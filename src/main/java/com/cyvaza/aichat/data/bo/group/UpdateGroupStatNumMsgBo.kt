package com.cyvaza.aichat.data.bo.group

/**
 * @desc 群房间
 */
data class UpdateGroupStatNumMsgBo(
    val gId: Long,
    val applyJoinNum: Int?,
    val audienceUserNum: Int?
)
