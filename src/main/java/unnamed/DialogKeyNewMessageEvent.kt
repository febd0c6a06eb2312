/*
 * Immutable event that pairs a dialog key with a list of IMMessageBo messages.
 */
package unnamed

import com.cyvaza.aichat.data.bo.im.IMMessageBo

data class DialogKeyNewMessageEvent(
    val dialogKey: String,
    val messageList: List<IMMessageBo>
)
