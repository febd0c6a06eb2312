/*
 * Start payload holding ldrId, level data and nullable system and user message lists.
 */
package com.cyvaza.aichat.data.bo.game.chat

data class GameChatStartBO(
    val ldrId: Long,
    val levelData: GameChatLevelDataBO,
    val systemList: List<GameChatDialogMessageItemBO>?,
    val userList: List<GameChatDialogMessageItemBO>?,
)
