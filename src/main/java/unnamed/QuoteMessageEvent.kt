package unnamed

import com.cyvaza.aichat.data.bo.im.IMMessageBo

/**
 * Posted on "on_quote_msg_event" when the user picks "quote" on a message: the chat it belongs to
 * and the message to quote.
 */
data class QuoteMessageEvent(val dialogKey: String, val message: IMMessageBo)
