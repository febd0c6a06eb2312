/*
 * Wraps optional room and channel info and reads room flags, returning false whenever roomInfo or
 * the flag is missing.
 */
package com.cyvaza.aichat.data.bo.room

data class RoomStatusDataBo(
    val roomInfo: RoomInfoBo?,
    val channelInfo: ChannelInfoBo?
) {
    fun isJoinChannel(): Boolean {
        return roomInfo?.isJoinChannel ?: false
    }

    fun isRoomHost(): Boolean {
        return roomInfo?.isRoomHost ?: false
    }

    fun isRoomLive(): Boolean {
        return roomInfo?.isRoomLive ?: false
    }
}
