package unnamed

import com.cyvaza.aichat.data.bo.im.IMMessageBo

/**
 * 查看会话全部图片（"show_chat_image_all_event"），由 MessageNavigator.postChatImageAll 发出
 */
data class ChatImageAllEvent(
    val groupId: Long?,
    val dialogKey: String,
    val item: IMMessageBo,
    val quality: Int,
    val keyMessageId: Int
)
