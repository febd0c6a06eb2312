package com.cyvaza.aichat.data.bo

/**
 * Answer to the game page's getChatViewVisible: whether the query succeeded and whether the chat
 * view is shown.
 */
data class ChatVisibleStatus(
    val success: Boolean,
    val visible: Boolean
)
