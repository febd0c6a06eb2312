/*
 * Icon-and-text reward, carried as nullable rewardData in GameChatSendResultBO.
 */
package com.cyvaza.aichat.data.bo.game.chat

data class GameChatPlayRewardDataBo(
    val icon: String,
    val text: String
)
