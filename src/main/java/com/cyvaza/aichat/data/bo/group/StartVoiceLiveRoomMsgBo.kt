/*
 * Immutable holder of three Long ids: gId, gmrrId and uId.
 */
package com.cyvaza.aichat.data.bo.group

data class StartVoiceLiveRoomMsgBo(
    val gId: Long,
    val gmrrId: Long,
    val uId: Long
)
