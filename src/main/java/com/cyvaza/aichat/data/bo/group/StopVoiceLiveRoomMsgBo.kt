/*
 * Immutable holder of gId and gmrrId plus an Int closeType.
 */
package com.cyvaza.aichat.data.bo.group

data class StopVoiceLiveRoomMsgBo(val gId: Long, val gmrrId: Long, val closeType: Int)
