package com.cyvaza.aichat.data.bo.group

import com.cyvaza.aichat.data.bo.room.RoomInfoBo

/**
 * 群当前的语音房和游戏状态
 */
data class GroupStatusBo(
    val roomInfo: RoomInfoBo?,
    val gamesInfo: GamesInfoBo?
)
