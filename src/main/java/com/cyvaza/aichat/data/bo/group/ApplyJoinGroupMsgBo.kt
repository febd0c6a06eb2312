/*
 * Pairs gId and uId for a group join-request message.
 */
package com.cyvaza.aichat.data.bo.group

data class ApplyJoinGroupMsgBo(
    val gId: Long,
    val uId: Long
)
