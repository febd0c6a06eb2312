/*
 * Polls a server for chat messages, stores them in the local database and tells listeners what
 * changed. Polling runs on a main-thread Handler: recv always re-queues the next MSG_LOOP, then,
 * when no fetch is running and the session checks pass, fetches config if needed and calls doRecv.
 * doRecv reads from the stored position key, saves the new key, and passes the batch to
 * saveNewIMMessageToDb, which sorts, writes and posts bus events on an IO coroutine. The shared
 * isRecving flag keeps fetches from overlapping. Failures go through retryDelay, which re-enters
 * recv after DELAY_DURATION.
 */
package com.cyvaza.aichat.data.db

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.im.IMConf
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.cyvaza.aichat.data.bo.im.IMOptData
import com.cyvaza.aichat.data.bo.im.IMSingleRecv
import com.cyvaza.aichat.data.sp.AppSettingSp
import com.cyvaza.aichat.data.sp.IMConfSp
import com.cyvaza.aichat.data.sp.MarsInfoSp
import com.cyvaza.common.bo.HttpResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import unnamed.DialogKeyNewMessageEvent
import unnamed.ImApi
import unnamed.Logger
import unnamed.SessionManager
import unnamed.httpRequest
import unnamed.JsonUtils

object IMMessageManager {

    /**
     * 拉取消息间隔时间
     */
    const val LOOP_DURATION = 10 * 1000L

    /**
     * 拉取失败重试时间
     */
    const val DELAY_DURATION = 3 * 1000L

    /**
     * What codes for mHandler: retryDelay queues MSG_RETRY and loopDelay queues MSG_LOOP, and both
     * end up calling recv.
     */
    const val MSG_RETRY = 1
    const val MSG_LOOP = 2

    /**
     * Set true in recv just before a request and cleared by the request callbacks or retryDelay;
     * while it is true, recv returns early.
     */
    private var isRecving = false

    /**
     * Runs on the main looper and returns true only for the two known codes, so other messages are
     * left unhandled.
     */
    private val mHandler = Handler(Looper.getMainLooper()) { msg ->
        when (msg.what) {
            MSG_RETRY -> {
                recv()
                true
            }

            MSG_LOOP -> {
                Logger.log("loop...")
                recv()
                true
            }

            else -> false

        }
    }

    /**
     * Requests the config only when forced or when the stored token number is zero or less; a
     * failed request schedules a retry of the whole receive cycle, not only of the config.
     */
    fun checkUpdateIMConf(force: Boolean = false) {
        if (force || IMConfSp.getImTokenNum() <= 0) {
            httpRequest<HttpResult<IMConf>> {
                loader { ImApi.getImConfig() }
                onSuccess {
                    Logger.log("getConf success: ${it.data}")

                    IMConfSp.run {
                        setImTokenNum(it.data.imTokenNum.toLong())
                        setStatus(it.data.status)
                    }
                }
                onError { code, msg ->
                    Logger.log("getConf error: $code $msg")
                    retryDelay()
                }
            }
        }
    }

    @Synchronized
    internal fun doRecv() {
        Logger.log("同步消息doRecv")
        // Values are read before the request, so the fetch and the later save use this snapshot
        // even if the session changes meanwhile.
        val imTokenNum = IMConfSp.getImTokenNum()
        val positionKey = IMConfSp.getPositionKey()
        val loginUid = SessionManager.getUserId()

        httpRequest<HttpResult<IMSingleRecv>> {
            loader {
                ImApi.getSingleMessage(imTokenNum, positionKey)
            }
            onSuccess {
                Logger.log("singleRecv success")
                isRecving = false
                val recvLatest = it.data
                // A null key is stored as an empty string.
                IMConfSp.setPositionKey(recvLatest.positionKey ?: "")
                Logger.log("positionKey: ${recvLatest.positionKey}")
                Logger.log("消息数：" + recvLatest.list?.size)
                saveNewIMMessageToDb(recvLatest.list, loginUid)
                // When the server reports more, recv is called again at once, which also restarts
                // the loop timer.
                if (recvLatest.isMore == 1) {
                    Logger.log("有新消息")
                    recv()
                }
            }
            onError { code, msg ->
                Logger.log("singleRecv error: $code $msg")
                isRecving = false
                //重试
                if (200001 != code) {
                    // For code 200001 no retry is queued; the next fetch comes from the MSG_LOOP
                    // that recv already queued.
                    retryDelay()
                }
            }
        }

    }

    /**
     * Keeps at most one pending MSG_LOOP. The interval comes from imRecvTime in seconds: 5 gives
     * 5000 ms, while a missing config or a value of zero or less gives LOOP_DURATION of 10000 ms.
     */
    private fun loopDelay() {
        mHandler.removeMessages(MSG_LOOP)
        val sysConf = AppSettingSp.getSystemConf()
        val recvTime = if (sysConf == null) {
            0
        } else {
            sysConf.imRecvTime
        }
        val time = if (recvTime > 0) recvTime * 1000L else LOOP_DURATION

        Logger.log("loopDelay: $time")
        mHandler.sendEmptyMessageDelayed(MSG_LOOP, time)
    }

    /**
     * Clears isRecving so the retried recv is not skipped, and replaces any pending retry, so
     * repeated failures queue only one retry.
     */
    internal fun retryDelay() {
        isRecving = false
        mHandler.removeMessages(MSG_RETRY)
        mHandler.sendEmptyMessageDelayed(MSG_RETRY, DELAY_DURATION)
    }

    /**
     * Keeps only items whose dialogKey matches IMManager.curDialogKey and posts each kind on its
     * own channel when non-empty. For example, 3 new messages with 1 in the open dialog post a
     * list of 1 on "current_new_message".
     */
    internal fun sendCurrentDialogNewMessage(
        newMessages: MutableList<IMMessageBo>?,
        deleteMessages: MutableList<IMMessageBo>?,
        revokeMessages: MutableList<IMMessageBo>?
    ) {
        val currentDialogKey = IMManager.curDialogKey
        newMessages?.let {
            if (it.isNotEmpty()) {
                Logger.log("sendCurrentDialogNewMessage: $currentDialogKey - ${it.size}")
                val temp = it.filter { message ->
                    TextUtils.equals(currentDialogKey, message.dialogKey)
                }
                Logger.log("当前消息：${temp.size}")
                if (temp.isNotEmpty()) {
                    LiveEventBus.get<DialogKeyNewMessageEvent>("current_new_message").post(DialogKeyNewMessageEvent(currentDialogKey, temp))
                }
            }
        }
        deleteMessages?.let {
            if (it.isNotEmpty()) {
                Logger.log("sendCurrentDialogRemoveMessage: $currentDialogKey - ${it.size}")
                val temp = it.filter { message ->
                    TextUtils.equals(currentDialogKey, message.dialogKey)
                }
                Logger.log("当前删除消息：${temp.size}")
                if (temp.isNotEmpty()) {
                    LiveEventBus.get<DialogKeyNewMessageEvent>("current_remove_message").post(DialogKeyNewMessageEvent(currentDialogKey, temp))
                }
            }
        }
        revokeMessages?.let {
            if (it.isNotEmpty()) {
                Logger.log("sendCurrentDialogRevokeMessage: $currentDialogKey - ${it.size}")
                val temp = it.filter { message ->
                    TextUtils.equals(currentDialogKey, message.dialogKey)
                }
                Logger.log("当前撤回消息：${temp.size}")
                if (temp.isNotEmpty())
                    LiveEventBus.get<DialogKeyNewMessageEvent>("current_revoke_message").post(DialogKeyNewMessageEvent(currentDialogKey, temp))
            }
        }
    }

    /**
     * loopDelay runs before the early returns, so polling continues even when this call fetches
     * nothing.
     */
    @Synchronized
    fun recv() {
        loopDelay()  //无论接收消息是否成功 间隔轮询
        if (isRecving) {
            return
        }

        if (!SessionManager.isLoggedInWithUser()) {
            return
        }

        // On a mismatch, the Mars info is refreshed and the fetch is put off by DELAY_DURATION
        // instead of running now.
        if (SessionManager.isUserMarsMismatched()) {
            MarsInfoSp.updateSelfMarsInfo()
            retryDelay()
            return
        }

        Logger.log("同步消息recv")
        // A fetch is starting, so a queued retry would be redundant.
        mHandler.removeMessages(MSG_RETRY)
        isRecving = true

        // Without a token number, the config is fetched first and doRecv runs only on success.
        if (IMConfSp.getImTokenNum() <= 0L) {
            httpRequest<HttpResult<IMConf>> {
                loader { ImApi.getImConfig() }
                onSuccess {
                    Logger.log("getConf success: ${it.data}")

                    IMConfSp.run {
                        setImTokenNum(it.data.imTokenNum.toLong())
                        setStatus(it.data.status)
                    }
                    doRecv()
                }
                onError { code, msg ->
                    Logger.log("getConf error: $code $msg")
                    retryDelay()
                }
            }
        } else {
            doRecv()
        }
    }

    fun saveNewIMMessageToDb(
        consumeMessageList: List<IMMessageBo>?,
        loginUid: Long
    ) {
        if (consumeMessageList.isNullOrEmpty()) return

        Logger.log("saveNewIMMessageToDb: ${consumeMessageList.size}")

        // Work runs in a coroutine, so this returns before the database writes or events happen.
        GlobalScope.launch(Dispatchers.IO) {
            val newMessages = arrayListOf<IMMessageBo>()    // 新消息
            val deleteMessages = arrayListOf<IMMessageBo>() // 删除的消息，需要从消息会话中删除
            val revokeMessages = arrayListOf<IMMessageBo>() // 撤回的消息
            Logger.log("================start")
            for (item in consumeMessageList) {
                Logger.log(JsonUtils.toJson(item))
                // Type 9 items go to deletion, type 8 to revocation, and every other type is
                // stored as new.
                when {
                    item.msgType == 9 -> deleteMessages.add(item) // 删除
                    item.msgType == 8 -> revokeMessages.add(item) // 撤回
                    else -> newMessages.add(item)
                }
                // Every item gets a fresh IMOptData, replacing whatever it carried.
                item.optData = IMOptData(
                    false
                )
                // 语音消息
                if (item.msgType == 4) {
                    // Voice items in show mode 1 get isShowVoiceText set only when the body text
                    // is non-empty.
                    if (item.getBody()?.showMode==1) {
                        item.optData?.isShowVoiceText = !TextUtils.isEmpty(item.getBody()?.text)
                    }
                }

            }
            Logger.log("================end")

            // Only new messages are inserted, under the uid captured when the fetch began; delete
            // and revoke run even with empty lists.
            if (newMessages.isNotEmpty()) {
                DBMessageUtils.insertIMMessageList(
                    imMsgBo = newMessages,
                    loginUid = loginUid
                )
                Logger.log("插入消息成功: ${newMessages.size}")
            }
            DBMessageUtils.deleteMessageListByMsgIdKey(deleteMessages)
            DBMessageUtils.revokeMessageList(revokeMessages)

            // Posted once per batch after the writes, even when the batch held only deletions or
            // revocations.
            LiveEventBus.get<String>("new_message").post("")

            sendCurrentDialogNewMessage(newMessages, deleteMessages, revokeMessages)

            // The unread total is recomputed last, after all database changes for the batch.
            IMManager.updateTotalUnreadCount()
        }
    }

}
