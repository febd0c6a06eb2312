/*
 * Builds the one-to-one chat messages the user sends, moves them through file upload and the send
 * call, and mirrors each outcome into the local database, the session list and an event bus. Every
 * create method except createRecvingMessage goes through createMessage, which stamps the sender, a
 * unique local id from getMsgId, the send time, the body as JSON and the sending status.
 * sendMessageAndSaveToDb inserts the row before calling sendMessage, so the later status writes
 * find it. sendMessage hands file messages without a url to IMUploadFileManager and posts to the
 * server only when no upload is pending. Success or failure rewrites the row on an IO coroutine
 * and posts a MessageSendResultEvent on "im_send_result".
 */
package com.cyvaza.aichat.data.db

import android.content.Context
import android.graphics.BitmapFactory
import androidx.lifecycle.MutableLiveData
import com.cyvaza.aichat.data.bo.SVGAAnimBo
import com.cyvaza.aichat.data.bo.im.EmotionInfoDataBo
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.cyvaza.aichat.data.bo.im.IMMessageBodyBo
import com.cyvaza.aichat.data.bo.im.IMMessageSenderBo
import com.cyvaza.aichat.data.bo.im.IMOptData
import com.cyvaza.aichat.data.bo.im.IMRandListItemBo
import com.cyvaza.aichat.data.bo.im.IMSendResult
import com.cyvaza.aichat.data.bo.im.IMSessionBo
import com.cyvaza.aichat.data.bo.im.IMUploadFileBo
import com.cyvaza.aichat.data.sp.AppSettingSp
import com.cyvaza.aichat.data.sp.SelfConfSp
import com.cyvaza.aichat.ui.activity.im.ChatMessageActivity
import com.cyvaza.common.bo.HttpResult
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import unnamed.IMUploadFileManager
import unnamed.ImApi
import unnamed.Logger
import unnamed.MessageSendResultEvent
import unnamed.SessionManager
import unnamed.requestWithoutOwner
import java.io.File

/**
 * One-to-one chat: builds the messages the user sends, sends them (uploading their files first),
 * keeps the database and the unread count in step, and knows the dialog shown on screen.
 */
object IMManager {

    /**
     * Backing field shared by the curDialogKey property and the getCurDialogKey/setCurDialogKey
     * pair, so all three read and write one value.
     */
    private var mCurDialogKey: String = ""

    /**
     * The dialog shown in the chat page, "" when none. Same value as getCurDialogKey.
     */
    var curDialogKey: String
        /**
         * The JvmName renames the property accessors to curDialogKey(); without it their default
         * JVM names would clash with the explicit getCurDialogKey/setCurDialogKey functions.
         */
        @JvmName("curDialogKey") get() = mCurDialogKey
        @JvmName("curDialogKey") set(value) {
            mCurDialogKey = value
        }

    fun getCurDialogKey(): String = mCurDialogKey

    fun setCurDialogKey(dialogKey: String) {
        mCurDialogKey = dialogKey
    }

    /**
     * Last id handed out; it starts at 0, so the first call returns the current time.
     */
    private var lastMsgId = 0L

    /**
     * A new local message id, the same as getMsgId().
     */
    val msgId: Long
        @JvmName("msgId") get() = getMsgId()

    /**
     * The current time in ms, raised by one when needed so that no two ids are equal.
     */
    @Synchronized
    fun getMsgId(): Long {
        // Example: two calls in the same millisecond 1000 return 1000, then 1001 because now is
        // not above lastMsgId; a call at 1001 then returns 1002. Ids also keep rising if the clock
        // goes back, and @Synchronized keeps two threads from getting the same id.
        val now = System.currentTimeMillis()
        lastMsgId = if (now > lastMsgId) now else lastMsgId + 1
        return lastMsgId
    }

    /**
     * Starts at 0 until updateTotalUnreadCount posts a sum.
     */
    private val totalUnreadCountLiveData = MutableLiveData(0)

    fun getTotalUnreadCountLiveData(): MutableLiveData<Int> = totalUnreadCountLiveData

    /**
     * Falls back to 0 if the LiveData holds null.
     */
    fun getTotalUnreadCount(): Int = totalUnreadCountLiveData.value ?: 0

    fun sender(): IMMessageSenderBo = IMMessageSenderBo(SessionManager.getUserId(), SessionManager.getMarsId())

    /**
     * The official dialog of the app (SelfConf.dialogKeySystem).
     */
    fun isOfficeSessionKey(dialogKey: String?): Boolean {
        // With no stored config officeKey is null and no key matches; the empty check keeps an
        // empty key from matching an empty configured key.
        val officeKey = SelfConfSp.getSelfConf()?.dialogKeySystem
        return !dialogKey.isNullOrEmpty() && dialogKey == officeKey
    }

    /**
     * The service dialog, where the user gets help, is the official dialog.
     */
    fun isServiceSessionKey(dialogKey: String?): Boolean = isOfficeSessionKey(dialogKey)

    fun isActSession(uId: Long?): Boolean = AppSettingSp.isActSession(uId)

    /**
     * The id comes from getMsgId and the time from a separate clock read, so the two can differ
     * when ids were bumped. Every message starts in the sending state, and the body is serialised
     * with a new Gson each call.
     */
    private fun createMessage(marsId: Long, dialogKey: String, msgType: Int, body: IMMessageBodyBo): IMMessageBo {
        return IMMessageBo(
            IMMessageSenderBo(SessionManager.getUserId(), marsId),
            dialogKey,
            getMsgId(),
            System.currentTimeMillis(),
            "",
            msgType,
            Gson().toJson(body),
            IM_SEND_STATUS_SENDING,
            true
        )
    }

    fun createTextMessage(marsId: Long, dialogKey: String, text: String, quote: IMMessageBo? = null, mentionIds: String? = null): IMMessageBo {
        val message = createMessage(marsId, dialogKey, IM_TYPE_TEXT, IMMessageBodyBo(text = text))
        // A quoted message travels inside the new one as its ixm data, marked as a single quote.
        if (quote != null) {
            message.ixmType = IM_IXM_TYPE_SINGLE_QUOTE
            message.ixmMsgData = quote
        }
        return message
    }

    /**
     * Null when the file can't be read. isOrg 1 sends the original image.
     */
    fun createImageMessage(marsId: Long, dialogKey: String, path: String, isOrg: Int): IMMessageBo? {
        val file = File(path)
        // A missing path or a directory gives null before any decoding.
        if (!file.isFile) return null
        // inJustDecodeBounds fills only outWidth and outHeight without allocating pixels;
        // decodeFile then returns null and its result is ignored. If the file is not a decodable
        // image, both sizes stay -1.
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, options)
        // Size and dimensions go both into the body sent to the server and into uploadFile, which
        // the upload reads.
        val body = IMMessageBodyBo(width = options.outWidth, height = options.outHeight, size = file.length(), modeType = isOrg)
        val message = createMessage(marsId, dialogKey, IM_TYPE_IMAGE, body)
        message.uploadFile = IMUploadFileBo(
            IM_TYPE_IMAGE,
            imagePath = path,
            width = options.outWidth,
            height = options.outHeight,
            size = file.length(),
            modeType = isOrg
        )
        return message
    }

    /**
     * Null when the video can't be read. duration is in ms.
     */
    fun createVideoMessage(
        marsId: Long, dialogKey: String, videoThumbPath: String, videoPath: String,
        videoWidth: Int, videoHeight: Int, duration: Long
    ): IMMessageBo? {
        val file = File(videoPath)
        if (!file.isFile) return null
        val body = IMMessageBodyBo(width = videoWidth, height = videoHeight, size = file.length(), time = duration)
        val message = createMessage(marsId, dialogKey, IM_TYPE_VIDEO, body)
        message.uploadFile = IMUploadFileBo(
            IM_TYPE_VIDEO,
            videoPath = videoPath,
            videoThumbPath = videoThumbPath,
            width = videoWidth,
            height = videoHeight,
            size = file.length(),
            time = duration
        )
        return message
    }

    /**
     * Null when the recording can't be read. voiceTranslate is the recognised text; a panel
     * recording shows it under the voice.
     */
    fun createVoiceMessage(
        marsId: Long, dialogKey: String, path: String, duration: Long,
        voiceTranslate: String, isRecording: Boolean
    ): IMMessageBo? {
        val file = File(path)
        if (!file.isFile) return null
        // showMode is 1 for a panel recording and 0 otherwise.
        val body = IMMessageBodyBo(text = voiceTranslate, size = file.length(), time = duration, showMode = if (isRecording) 1 else 0)
        val message = createMessage(marsId, dialogKey, IM_TYPE_VOICE, body)
        message.uploadFile = IMUploadFileBo(IM_TYPE_VOICE, voicePath = path, size = file.length(), time = duration)
        // Example: a panel recording with empty recognised text gets isShowVoiceText false; a
        // non-panel recording is always false.
        message.optData = IMOptData(isShowVoiceText = isRecording && voiceTranslate.isNotEmpty())
        return message
    }

    fun createEffectFaceMessage(marsId: Long, dialogKey: String, animBo: SVGAAnimBo): IMMessageBo {
        val body = IMMessageBodyBo(
            key = animBo.key,
            name = animBo.name,
            urlIcon = animBo.icon,
            urlSvga = animBo.svga,
            urlAudio = animBo.audio,
            attr = animBo.attr
        )
        return createMessage(marsId, dialogKey, IM_TYPE_EFFECT_FACE, body)
    }

    fun createEmoticonMessage(dialogKey: String, data: EmotionInfoDataBo): IMMessageBo {
        val info = data.emotionInfo
        val body = IMMessageBodyBo(
            name = info.name,
            url = info.image,
            width = info.width,
            height = info.height,
            size = info.size,
            type = info.type,
            eilId = info.eilId
        )
        // The Mars id comes from the session, not from the caller.
        return createMessage(SessionManager.getMarsId(), dialogKey, IM_TYPE_EMOTICON, body)
    }

    fun createRandIconMessage(marsId: Long, dialogKey: String, randIconBo: IMRandListItemBo): IMMessageBo {
        // getRandIMMessageBodyBo draws the body, which is then handled like a forwarded one.
        return createRandIconMessage(marsId, dialogKey, randIconBo.getRandIMMessageBodyBo())
    }

    /**
     * A random icon message with the result already drawn (e.g. when it is forwarded).
     */
    fun createRandIconMessage(marsId: Long, dialogKey: String, body: IMMessageBodyBo): IMMessageBo {
        return createMessage(marsId, dialogKey, IM_TYPE_RAND_ICON, body)
    }

    /**
     * The placeholder shown while the other side is answering; it is never stored or sent.
     */
    fun createRecvingMessage(uId: Long, dialogKey: String): IMMessageBo {
        // The sender carries Mars id 0 and a third argument of 1, and the body is empty. Its
        // status is already success, so it never shows a sending or failed state.
        return IMMessageBo(
            IMMessageSenderBo(uId, 0L, 1),
            dialogKey,
            getMsgId(),
            System.currentTimeMillis(),
            "",
            IM_TYPE_RECVING,
            "",
            IM_SEND_STATUS_SUCCESS,
            true
        )
    }

    /**
     * Sends a message already stored. A message with a file that has no url yet is uploaded first;
     * the upload sends it again when done.
     */
    fun sendMessage(message: IMMessageBo) {
        // updateBody runs before the check below reads getBody()?.url.
        message.updateBody()
        val uploadFile = message.uploadFile
        // Example: a new image message has a valid uploadFile and no url, so it goes to the upload
        // queue. Once its body carries a url, this check passes it on to the server call.
        if (uploadFile != null && uploadFile.isValidUploadFile() && message.getBody()?.url.isNullOrEmpty()) {
            IMUploadFileManager.addUploadTask(message)
            return
        }
        requestWithoutOwner<HttpResult<IMSendResult>>({
            loader {
                ImApi.sendMessage(message)
            }
            onSuccess {
                val result = it.data
                // The server's msgIdKey is kept; a body returned by the server replaces the local
                // one and updateBody reparses it.
                message.msgIdKey = result.msgIdKey
                if (!result.msgBody.isNullOrEmpty()) {
                    message.msgBody = result.msgBody!!
                    message.updateBody()
                }
                message.sendStatus = IM_SEND_STATUS_SUCCESS
                // The database writes run on IO while the success event is posted at once, so
                // listeners can hear of it before the row is updated.
                GlobalScope.launch(Dispatchers.IO) {
                    DBMessageUtils.updateMessage(message)
                    DBSessionUtils.updateLastMessage(listOf(message), SessionManager.getUserId())
                }
                LiveEventBus.get("im_send_result", MessageSendResultEvent::class.java).post(MessageSendResultEvent(message, true))
            }
            onError { code, msg ->
                Logger.log("sendMessage error: $code, $msg")
                // Any server or network error marks the message failed and posts a failure event.
                updateMessageToSendFail(message, SessionManager.getUserId())
            }
        })
    }

    /**
     * Stores a message, shows it in the session list and sends it.
     */
    fun sendMessageAndSaveToDb(message: IMMessageBo) {
        // The insert comes first so the row exists when sendMessage's success or failure path
        // updates it.
        GlobalScope.launch(Dispatchers.Main) {
            DBMessageUtils.insertIMMessage(message)
            sendMessage(message)
        }
    }

    fun updateMessageToSendFail(message: IMMessageBo, loginUid: Long) {
        // The in-memory status changes before the event is posted, so listeners see the failed
        // state; the stored copy follows on IO.
        message.sendStatus = IM_SEND_STATUS_FAIL
        GlobalScope.launch(Dispatchers.IO) {
            DBMessageUtils.updateMessageSendStatus(message, loginUid)
            DBSessionUtils.updateLastMessage(listOf(message), loginUid)
        }
        LiveEventBus.get("im_send_result", MessageSendResultEvent::class.java).post(MessageSendResultEvent(message, false))
    }

    /**
     * Messages still marked sending when the app starts were never answered: they failed.
     */
    fun updateAllSendingMessageToError() {
        GlobalScope.launch(Dispatchers.IO) {
            val dao = DaoManager.messageDao
            // Selects only the current user's rows still marked sending.
            val rows = dao.queryBuilder()
                .where(
                    com.cyvaza.aichat.data.db.entities.DBMessageDao.Properties.Send_status.eq(IM_SEND_STATUS_SENDING),
                    com.cyvaza.aichat.data.db.entities.DBMessageDao.Properties.Login_uid.eq(SessionManager.getUserId())
                )
                .list()
            // Every matched row is set to failed and written back in one transaction; an empty
            // result changes nothing. A message in flight at that moment is marked failed too.
            rows.forEach { it.send_status = IM_SEND_STATUS_FAIL }
            dao.updateInTx(rows)
        }
    }

    /**
     * Stores the local state of a message (voice text shown, answer given ...).
     */
    fun updateMessageOptData(message: IMMessageBo) {
        GlobalScope.launch(Dispatchers.IO) {
            DBMessageUtils.updateMessage(message)
        }
    }

    /**
     * Marks the dialog read, then recounts the unread messages.
     */
    fun updateMessageReaded(dialogKey: String) {
        // The recount must follow the read mark, because it sums the unread counts that the mark
        // has just lowered.
        GlobalScope.launch(Dispatchers.Main) {
            DBMessageUtils.updateMessageReaded(listOf(dialogKey), SessionManager.getUserId())
            updateTotalUnreadCount()
        }
    }

    /**
     * Total unread messages of the user's shown sessions.
     */
    fun updateTotalUnreadCount() {
        GlobalScope.launch(Dispatchers.IO) {
            // An empty session list sums to 0; postValue is used because this runs off the main
            // thread.
            val count = DBSessionUtils.getOriginSessionList().sumOf { it.unread_count }
            totalUnreadCountLiveData.postValue(count)
        }
    }

    fun sendSessionListChangeEvent() {
        // The "" payload carries nothing; observers only learn that the list changed.
        LiveEventBus.get<Any>("im_session_list_change").post("")
    }

    /**
     * Opens the chat with a user: the dialog is asked from the server, stored, then shown.
     */
    fun toUserChatByUid(context: Context, uId: Long) {
        requestWithoutOwner<HttpResult<IMSessionBo>>({
            loader {
                ImApi.getSessionByUser(uId)
            }
            onSuccess {
                val session = it.data
                // The session save runs on IO while the chat opens at once, without waiting for
                // the row.
                GlobalScope.launch(Dispatchers.IO) {
                    DBSessionUtils.saveOrUpdateSession(session, SessionManager.getUserId())
                }
                ChatMessageActivity.start(context, session.dialogKey)
            }
            // On error only a log line is written and no chat opens.
            onError { code, msg ->
                Logger.log("toUserChatByUid error: $code, $msg")
            }
        })
    }
}
