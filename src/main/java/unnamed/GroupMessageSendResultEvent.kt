/*
 * Event carrying a sent group message, its success flag and an optional send result.
 */
package unnamed

import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.cyvaza.aichat.data.bo.im.IMSendResult

data class GroupMessageSendResultEvent(
    val message: IMMessageBo,
    val isSuccess: Boolean,
    val sendResult: IMSendResult? = null,
)
