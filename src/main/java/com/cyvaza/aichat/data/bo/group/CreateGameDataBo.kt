/*
 * Carries created game info with optional room and channel details.
 */
package com.cyvaza.aichat.data.bo.group

import com.cyvaza.aichat.data.bo.room.ChannelInfoBo
import com.cyvaza.aichat.data.bo.room.RoomInfoBo

class CreateGameDataBo(val roomInfo: RoomInfoBo?, val channelInfo: ChannelInfoBo?, val gamesInfo: GamesInfoBo)
