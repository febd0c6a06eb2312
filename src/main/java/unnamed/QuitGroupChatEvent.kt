package unnamed

/**
 * 已退出基地（"quit_group_chat_event"）
 */
data class QuitGroupChatEvent(val groupId: Long?)
