/*
 * Carries only the id of one game-chat task.
 */
package com.cyvaza.aichat.data.bo.game.chat

data class GameChatTaskBO(
    val id: Long,
) {
}
