package unnamed

import com.cyvaza.aichat.data.bo.im.IMMessageBo

/**
 * A message of a one-to-one chat was sent (isSuccess) or failed to send.
 */
data class MessageSendResultEvent(val message: IMMessageBo, val isSuccess: Boolean)
