/*
 * Plain value holder of three Long ids and an Int downType.
 */
package com.cyvaza.aichat.data.bo.group

data class LeaveChannelMsgBo(
    val gId: Long,
    val gmrrId: Long,
    val uId: Long,
    val downType: Int,
)
