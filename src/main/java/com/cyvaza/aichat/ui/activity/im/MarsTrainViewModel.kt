/*
 * Drives one Mars-training dialog: it reads pages of stored messages, stores and sends new text
 * messages, and requests the correction question behind a message. initDialog must run before
 * sending, since sendTextMessage addresses messages to the saved dialogKey. loadMessages and
 * answerQuestion take the key as a parameter instead. onPageEnter and onPageExit register and
 * clear that key as IMManager's current dialog.
 */
package com.cyvaza.aichat.ui.activity.im

import android.text.TextUtils
import com.cyvaza.aichat.data.bo.im.ErrorCorrectAnswerDataBo
import com.cyvaza.aichat.data.bo.im.ErrorCorrectResultBo
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.cyvaza.aichat.data.bo.im.IMMessageDataBo
import com.cyvaza.aichat.data.db.DBMessageUtils
import com.cyvaza.aichat.data.db.IMManager
import com.cyvaza.aichat.data.db.IMUtils
import com.cyvaza.common.base.BaseViewModel
import com.cyvaza.common.bo.HttpResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import unnamed.ImRepository
import unnamed.MarsTrainView
import unnamed.SessionManager
import unnamed.requestWithoutOwner

/**
 * Loads and sends the messages of the Mars-training dialog and fetches the question behind a
 * message for error correction.
 */
class MarsTrainViewModel: BaseViewModel<MarsTrainView>() {

    var trainInput: String = ""
    val lock: Object = Object()
    var autoRefresh: Boolean = true

    /**
     * Empty until initDialog is called; sendTextMessage and onPageEnter both read it.
     */
    private var dialogKey = ""

    fun initDialog(dialogKey: String) {
        this.dialogKey = dialogKey
    }

    /**
     * offset is the count of messages already shown; the limit messages older than them are loaded.
     */
    fun loadMessages(dialogKey: String, offset: Int, limit: Int) {
        // Example: with 20 messages shown and limit 20, offset 20 returns the next 20 older
        // messages. The offset is handed back to the view along with the list.
        GlobalScope.launch(Dispatchers.Main) {
            val dbMessageList = DBMessageUtils.getSessionMessageList(dialogKey, offset, limit)
            view?.onMessagesLoaded(dialogKey, offset, IMUtils.toIMMessageList(dbMessageList).toMutableList())
        }
    }

    fun sendTextMessage(text: String) {
        // TextUtils.isEmpty rejects only null or zero-length text, so a string of spaces is still
        // sent.
        if (TextUtils.isEmpty(text)) {
            return
        }
        sendMessage(IMManager.createTextMessage(SessionManager.getMarsId(), dialogKey, text))
    }

    /**
     * The corrected answer goes back to the Mars as a text message.
     */
    fun sendReply(replyData: ErrorCorrectAnswerDataBo) {
        sendTextMessage(replyData.answer)
    }

    private fun sendMessage(message: IMMessageBo) {
        GlobalScope.launch(Dispatchers.Main) {
            // The message is written to the store that loadMessages reads, and shown in the view,
            // before IMManager sends it.
            DBMessageUtils.insertIMMessage(message)
            view?.onSendMessage(message)
            IMManager.sendMessage(message)
        }
    }

    fun answerQuestion(dialogKey: String, msgIdKey: String, attr: String?) {
        requestWithoutOwner<HttpResult<ErrorCorrectResultBo>>({
            loader { ImRepository.getQuestion(dialogKey, msgIdKey, attr) }
            // The request keys are wrapped into an IMMessageDataBo, so the view gets them together
            // with the reply data.
            onSuccess { view?.showErrorCorrection(IMMessageDataBo(dialogKey, msgIdKey, attr), it.data.replyData) }
            onError { code, msg -> view?.onError(code, msg) }
        }, true)
    }

    fun onPageEnter() {
        IMManager.setCurDialogKey(dialogKey)
    }

    fun onPageExit() {
        IMManager.setCurDialogKey("")
    }
}
