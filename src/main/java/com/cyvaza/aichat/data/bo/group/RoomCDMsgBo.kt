package com.cyvaza.aichat.data.bo.group

/**
 * 群聊cd时间
 */
data class RoomCDMsgBo(val gId: Long, val cdsiId: Long)
