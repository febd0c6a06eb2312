/*
 * Carries only the id of one game-chat step answer.
 */
package com.cyvaza.aichat.data.bo.game.chat

data class GameChatStepAnswerBO(
    val id: Long,
) {
}
