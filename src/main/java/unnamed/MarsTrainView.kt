/*
 * Callbacks from the training chat ViewModel: a sent message, a correction question tied to its
 * message data, a page of loaded messages for a dialog at an offset, and errors.
 */
package unnamed

import com.cyvaza.aichat.data.bo.im.ErrorCorrectionBo
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.cyvaza.aichat.data.bo.im.IMMessageDataBo

/**
 * What MarsTrainViewModel reports to the Mars-training chat.
 */
interface MarsTrainView : BaseView {
    fun onSendMessage(message: IMMessageBo)
    fun showErrorCorrection(messageDataBo: IMMessageDataBo, errorCorrectionBo: ErrorCorrectionBo)
    fun onMessagesLoaded(dialogKey: String, offset: Int, msgList: MutableList<IMMessageBo>)
    fun onError(code: Int, msg: String?)
}
