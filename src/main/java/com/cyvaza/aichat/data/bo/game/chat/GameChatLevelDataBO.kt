/*
 * Holds the level fields of GameChatLevelBO except isLocked; GameChatStartBO embeds it as
 * levelData.
 */
package com.cyvaza.aichat.data.bo.game.chat

data class GameChatLevelDataBO(
    val lllId: Long,
    val lllNum: Short,
    val sysAvatar: String,
    val sysName: String,
    val title: String,
    val userAvatar: String,
    val userName: String
)
