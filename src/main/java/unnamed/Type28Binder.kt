/*
 * Passes true to MarsTrainMessageBinder and overrides only the action text.
 */
package unnamed

import com.cyvaza.aichat.data.bo.im.IMMessageBo

/**
 * Message type 28: a Mars question with a button to answer it until it has been answered.
 */
class Type28Binder : MarsTrainMessageBinder(true) {
    /**
     * Null once the question is answered; otherwise the body's btnText, or a fixed label when the
     * body or btnText is null.
     */
    override fun getActionText(item: IMMessageBo): String? = if (item.isAnswerQuestion()) null else item.getBody()?.btnText ?: "去回答"
}
