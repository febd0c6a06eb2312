package com.cyvaza.aichat.data.bo.group

/**
 * @desc 群房间
 */
data class TransferRoomHostMsgBo(
    val gId: Long,
    val gmrrId: Long,
    val uId: Long,
    val uIdTransfer: Long
)
