/*
 * Immutable level record: number, title, lock flag, and each side's name and avatar.
 */
package com.cyvaza.aichat.data.bo.game.chat

data class GameChatLevelBO(
    val lllId: Long,
    val lllNum: Short,
    val title: String,
    val isLocked: Int,
    val sysName: String,
    val sysAvatar: String,
    val userName: String,
    val userAvatar: String
)
