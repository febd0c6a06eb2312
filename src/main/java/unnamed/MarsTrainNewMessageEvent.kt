package unnamed

import com.cyvaza.aichat.data.bo.im.IMMessageBo

/**
 * New messages of a Mars-training dialog ("mars_train_new_message").
 */
data class MarsTrainNewMessageEvent(val dialogKey: String, val messageList: List<IMMessageBo>)
