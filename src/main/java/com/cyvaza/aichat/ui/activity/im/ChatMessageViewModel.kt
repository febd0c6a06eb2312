/*
 * Drives one chat screen. The screen's dialog key, stored by switchDialog, is what the send and
 * typing-status methods act on, so switchDialog must run first; until then that key is empty.
 * History pages are read from the local database under a mutex and a sending flag, so only one
 * load runs at a time. Outgoing messages are stored locally, shown, and then handed to IMManager.
 * The remaining methods run network requests for typing status, session, group, relation and
 * AI-match data, and report results and errors through the ChatView callbacks on view.
 */
package com.cyvaza.aichat.ui.activity.im

import com.cyvaza.aichat.data.bo.im.IMMessageBodyBo
import unnamed.toJson
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.cyvaza.aichat.data.bo.SVGAAnimBo
import com.cyvaza.aichat.data.bo.im.EmotionInfoDataBo
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.cyvaza.aichat.data.bo.im.IMRandListItemBo
import com.cyvaza.aichat.data.bo.mars.MarsInfoBo
import com.cyvaza.aichat.data.db.DBMessageUtils
import com.cyvaza.aichat.data.db.DBSessionUtils
import com.cyvaza.aichat.data.db.IMManager
import com.cyvaza.aichat.data.db.IMSessionManager
import com.cyvaza.aichat.data.db.IMUtils
import com.cyvaza.aichat.data.db.entities.DBSession
import com.cyvaza.common.GlobalContext
import com.cyvaza.common.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import unnamed.ChatView
import unnamed.ImApi
import unnamed.ImRepository
import unnamed.GroupChatApiRequest
import unnamed.MarsRepository
import unnamed.RelationCache
import unnamed.SelfApiRequest
import unnamed.SessionManager
import unnamed.ToastUtils
import unnamed.Logger.w as logW
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import unnamed.requestWithoutOwner

class ChatMessageViewModel : BaseViewModel<ChatView>() {
    /**
     * Read on the caller's thread before the coroutine starts and written inside it, so the flag
     * is volatile to keep both sides seeing the latest value.
     */
    @Volatile
    private var sending = false
    /**
     * Set while a typing-status request is in flight and cleared in its onFinish, so at most one
     * such request runs at a time.
     */
    private var inputRequesting = false
    private val sessionLiveData = MutableLiveData<DBSession>()


    /**
     * Set only by switchDialog and used by the send, input, read-mark and match methods;
     * loadMessageList, getSessionInfo and getQuestion take their key as an argument instead.
     */
    private var dialogKey = ""
    /**
     * Cleared when an older page comes back empty, and reset only by switchDialog, not by a load
     * for another key.
     */
    private var hasMore = true
    private val lock = Mutex()

    // 输入状态
    private var lastInputTime = System.currentTimeMillis()
    /**
     * Minimum gap between typing-status requests, in seconds. It starts at 3 and is replaced by
     * the server's inputSendMinTime after each successful request. Because lastInputTime starts at
     * construction, inputMsg calls in the first 3 s are dropped.
     */
    private var inputIntervalSec: Long = 3
    /**
     * Loads the limit messages older than the id newest ones (the count already shown); 0 loads the
     * newest. A call arriving while a load is running, or after the history ran out, is dropped.
     */
    fun loadMessageList(dialogKey: String, id: Int, limit: Int) {
        // A call made while a load runs is dropped, here and before the lock, as its id was counted
        // before that load's rows were shown; waiting on the lock it would load them again. The load
        // starts at once, so sending is already set when the next call comes.
        if (sending) return
        // Main.immediate runs the body at once when already on the main thread, so the flag checks
        // and the lock happen without waiting for a dispatch.
        GlobalScope.launch(Dispatchers.Main.immediate) {
            // Checked again because the caller may have been on another thread when the first
            // check passed.
            if (sending) return@launch
            lock.withLock {
                if (!hasMore) {
                    logW("没有更多消息")
                    return@launch
                }
                if (sending) {
                    return@launch
                }
                // Set only under the lock and always reset in finally, so a failed database read
                // does not block every later load.
                sending = true
                try {
                    val dbMessageList = DBMessageUtils.getSessionMessageList(dialogKey, id, limit)
                    logW("dbMessageList: ${dbMessageList.size}")
                    val messageList = IMUtils.toIMMessageList(dbMessageList)
                    logW("messageList: ${messageList.size}")
                    // Only a later page can end the history. For example, loadMessageList(key, 40,
                    // 20) returning no rows sets hasMore to false, and later calls stop at the
                    // hasMore check. An empty first page leaves hasMore true.
                    if (id > 0 && messageList.isEmpty()) {
                        hasMore = false
                    }
                    // The view receives the list even when it is empty, together with the id it
                    // was loaded for.
                    view?.onMessageHistory(dialogKey, id, messageList)
                    if (id == 0) {
                        // 加载第一页时标记已读
                        IMManager.updateMessageReaded(dialogKey)
                    }
                } finally {
                    sending = false
                }
            }
        }
    }

    /**
     * The answer is not used on success; only errors reach the user, as a toast.
     */
    fun getQuestion(dialogKey: String) {
        requestWithoutOwner({
            loader = { ImRepository.getQuestion(dialogKey) }
            onSuccess = { }
            onError = { _, msg -> ToastUtils.show(GlobalContext.getContext(), msg.toString()) }
        }, true)
    }

    // 获取会话信息
    fun getSessionInfo(dialogKey: String) {
        // Runs on Main because it sets LiveData.value directly. A missing session posts null, and
        // the stranger check then gets 0 and returns at once.
        GlobalScope.launch(Dispatchers.Main) {
            val session = DBSessionUtils.getSession(dialogKey)
            getSessionLiveData().value = session
            // Office sessions skip the stranger-status lookup.
            if (!IMManager.isOfficeSessionKey(dialogKey)) {
                updateNotStrangerStatus(session?.uIdDialog ?: 0L)
            }

            if (session != null) {
                // The group list is fetched only when a stored session exists.
                session.run { getUserGroupList(uIdDialog) }
            }

        }
    }

    fun getSessionLiveData() = sessionLiveData

    private fun getUserGroupList(userId: Long?) {
        // Null or non-positive ids never reach the network.
        if (userId == null || userId <= 0L) return
        requestWithoutOwner({
            loader = { GroupChatApiRequest.getUserGroupList(userId, null) }
            onSuccess = {
                view?.onGroupListLoaded(userId, it.data)
            }
            onError = { code, msg ->
                view?.onLoadFailed(code.toInt(), msg)
                logW("getUserGroupList: $code $msg")
            }
        })
    }

    // 输入消息
    fun inputMsg(msgType: Int) {
        // There are two guards: one request at a time, and a minimum gap after the last one
        // finished.
        if (inputRequesting) {
            logW("inputMsg() - 正在请求这个消息")
            return
        }
        // Example: with inputIntervalSec = 3, a call 2500 ms after the last onFinish gives 2500 <
        // 3000 and is dropped.
        if (System.currentTimeMillis() - lastInputTime < inputIntervalSec * 1000) {
            logW("inputMsg() - 时间间隔小于：${inputIntervalSec}秒")
            return
        }
        inputRequesting = true
        requestWithoutOwner({
            loader = { ImApi.updateInputStatus(msgType, dialogKey) }
            // The gap is measured from when onFinish runs, not from when the request was sent.
            onFinish = {
                inputRequesting = false
                lastInputTime = System.currentTimeMillis()
            }
            onSuccess = {
                inputIntervalSec = it.data.inputSendMinTime
                logW("onSuccess()")
            }
            onError = { _, msg ->
                logW("onError() - error = $msg")
            }
        })
    }

    fun inputMsgPrimary() {
        inputMsg(1)
    }

    fun inputMsgSecondary() {
        inputMsg(2)
    }

    /**
     * Clears only IMManager's current key; this view model's dialogKey is left as it was.
     */
    fun clearCurDialogKey() {
        IMManager.setCurDialogKey("")
    }

    fun markMessageReaded() {
        IMManager.updateMessageReaded(dialogKey)
    }

    /**
     * After the server deletes the message, the same message object is passed to onMessage.
     * Failures go to onCreateGroupFailed.
     */
    fun revokeMessage(message: IMMessageBo) {
        requestWithoutOwner({
            loader = { ImApi.deleteMessage(message.dialogKey, message.msgIdKey) }
            onSuccess = {
                view?.onMessage(message)
            }
            onError = { code, msg -> view?.onCreateGroupFailed(code.toInt(), msg) }
        }, true)
    }

    fun sendEffectFaceMessage(animBo: SVGAAnimBo) {
        val imMessage = IMManager.createEffectFaceMessage(SessionManager.getMarsId(), dialogKey, animBo)
        sendMessage(imMessage)
    }

    /**
     * A null emoticon is ignored.
     */
    fun sendEmoticonMessage(data: EmotionInfoDataBo?) {
        if (data == null) {
            return
        }
        sendMessage(IMManager.createEmoticonMessage(dialogKey, data))
    }

    fun sendImageMessage(path: String, isOrg: Boolean) {
        // isOrg is sent as 1 or 0. A null result means creation failed, and the message is logged
        // and dropped.
        val message = IMManager.createImageMessage(SessionManager.getMarsId(), dialogKey, path, if (isOrg) 1 else 0)
        if (message == null) {
            logW("sendImageMessage： 文件错误")
            return
        }
        sendMessage(message)
    }

    /**
     * The message is stored first, then shown, then handed to IMManager, so it is in the database
     * and on screen before transmission starts.
     */
    fun sendMessage(message: IMMessageBo) {
        GlobalScope.launch(Dispatchers.Main) {
            DBMessageUtils.insertIMMessage(message)
            view?.onMessageSent(message)
            IMManager.sendMessage(message)
        }
    }

    fun sendRandIconMessage(randIconBo: IMRandListItemBo) {
        val message = IMManager.createRandIconMessage(SessionManager.getMarsId(), dialogKey, randIconBo)
        // Set before sending so the view already sees the flag when onMessageSent delivers the
        // message.
        message.isShowRandIconAnim = true
        sendMessage(message)
    }

    fun sendTextMessage(text: String, quote: IMMessageBo? = null, mentionIds: String? = null, attr: String? = null) {
        // Null or empty text sends nothing.
        if (TextUtils.isEmpty(text)) {
            return
        }
        logW("sendTextMessage: $text ----- ${text.length}")
        val imMessage = IMManager.createTextMessage(SessionManager.getMarsId(), dialogKey, text, quote, mentionIds)
        if (attr != null) {
            // When attr is given, the message body is overwritten with a JSON body holding the
            // text and attr.
            imMessage.msgBody = IMMessageBodyBo(text = text, attr = attr).toJson()
        }
        sendMessage(imMessage)
    }

    fun sendVideoMessage(videoThumbPath: String, videoPath: String, videoWidth: Int, videoHeight: Int, duration: Long) {
        val message = IMManager.createVideoMessage(SessionManager.getMarsId(), dialogKey, videoThumbPath, videoPath, videoWidth, videoHeight, duration)
        // As with images, a null message means creation failed, and it is logged and not sent.
        if (message == null) {
            logW("sendImageMessage： 文件错误")
            return
        }
        sendMessage(message)
    }

    fun sendVoiceMessage(path: String, duration: Long, voiceTranslate: String, isRecording: Boolean) {
        val message = IMManager.createVoiceMessage(SessionManager.getMarsId(), dialogKey, path, duration, voiceTranslate, isRecording)
        // A null voice message is logged and dropped.
        if (message == null) {
            logW("sendImageMessage： 文件错误")
            return
        }
        sendMessage(message)
    }

    /**
     * hasMore is reset so paging works again for the new dialog, and IMManager is told which
     * dialog is current.
     */
    fun switchDialog(dialogKey: String) {
        IMSessionManager.updateSessionInfo(dialogKey)
        this@ChatMessageViewModel.dialogKey = dialogKey
        hasMore = true
        IMManager.setCurDialogKey(dialogKey)
    }

    private fun updateNotStrangerStatus(userId: Long) {
        // Non-positive ids and sessions IMManager counts as act sessions are skipped. The result
        // only updates RelationCache, and no error handler is set.
        if (userId <= 0L) return
        if (IMManager.isActSession(userId)) return
        requestWithoutOwner({
            loader = { MarsRepository.getNotStrangerStatus(userId) }
            onSuccess = {
                RelationCache.updateStrangerState(userId, it.data)
            }
        })
    }

    /**
     * Chains two requests: the profile, then its relation. The view gets both together through
     * onMarsInfo, and a failure of either goes to onSendFailed.
     */
    fun getMarsInfo(userId: Long) {
        requestWithoutOwner({
            loader = { SelfApiRequest.fetchMarsInfo(userId) }
            onSuccess = {
                getMarsRelation(it.data)
            }
            onError = { code, msg ->
                view?.onSendFailed(code, msg)
            }
        })
    }

    private fun getMarsRelation(bo: MarsInfoBo) {
        requestWithoutOwner({
            loader = { SelfApiRequest.getMarsRelation(bo.uId) }
            onSuccess = {
                view?.onMarsInfo(bo, it.data)
            }
            onError = { code, msg ->
                view?.onSendFailed(code, msg)
                logW("获取火星人关系：$code $msg")
            }
        })
    }

    /**
     * Office sessions are skipped. Both calls run in order inside one loader, so the like-request
     * result is attached to the AI info before onSuccess. The flag and message are passed through
     * unchanged to onMatchAiMessage.
     */
    fun getMatchMarsAi(matchAiId: Long, sendMatchAfterTip: Boolean = false, message: IMMessageBo? = null) {
        if (IMManager.isOfficeSessionKey(dialogKey)) {
            return
        }
        requestWithoutOwner({
            // 先请求匹配结果，再获取匹配 AI 信息并附上该结果
            loader = {
                val resultBo = MarsRepository.getLikeReqResult(matchAiId)

                MarsRepository.getMatchAiInfo(matchAiId).also { info ->
                    info.data.reqResultBo = resultBo.data
                }
            }
            onSuccess = {
                view?.onMatchAiMessage(matchAiId, it.data, sendMatchAfterTip, message)
            }
            onError = { code, msg ->
                view?.onUpdateFailed(code, msg)
            }
        })
    }

}
