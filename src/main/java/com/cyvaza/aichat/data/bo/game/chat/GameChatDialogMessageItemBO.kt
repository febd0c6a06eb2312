/*
 * Immutable record of one dialog message: its text, type code and linking ids.
 */
package com.cyvaza.aichat.data.bo.game.chat

data class GameChatDialogMessageItemBO(
    val isEnd: Int,
    val ldgId: Long,
    val ldgIdParent: Int,
    val type: Int,
    val verbalText: String,
)
