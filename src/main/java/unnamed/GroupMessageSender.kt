/*
 * Builds outgoing group chat messages of several kinds and sends them to the server, reporting
 * progress through LiveEventBus events. Each create method sets the current user as sender, a
 * fresh id from IMManager, the current time, an empty msgIdKey and a JSON body. Media kinds also
 * attach an IMUploadFileBo and return null when the local file fails validation. sendMessage
 * routes by msgType: a media message whose remote URL is still empty is queued with
 * GroupUploadFileManager, and every other supported type goes straight to sendToServer. Server
 * replies end in handleSendResult, postSending or postSendFailed, which set sendStatus and post on
 * "group_send_result".
 */
package unnamed

import android.graphics.BitmapFactory
import android.text.TextUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.SVGAAnimBo
import com.cyvaza.aichat.data.bo.group.AttitudeSetBo
import com.cyvaza.aichat.data.bo.group.GroupChatInfoBo
import com.cyvaza.aichat.data.bo.im.EmotionInfoDataBo
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.cyvaza.aichat.data.bo.im.IMMessageBodyBo
import com.cyvaza.aichat.data.bo.im.IMMessageSenderBo
import com.cyvaza.aichat.data.bo.im.IMRandListItemBo
import com.cyvaza.aichat.data.bo.im.IMSendResult
import com.cyvaza.aichat.data.bo.im.IMUploadFileBo
import com.cyvaza.aichat.data.bo.socket.ImMsgEmotionReviewBo
import com.cyvaza.aichat.data.db.IMManager
import com.cyvaza.aichat.data.sp.AppSettingSp
import com.cyvaza.common.bo.AtUser
import com.cyvaza.common.bo.HttpResult
import java.io.File

/**
 * 群聊消息发送
 */
object GroupMessageSender {
    @JvmField
    val groupInfoMap: MutableMap<Long, GroupChatInfoBo> = LinkedHashMap()

    /**
     * Copies every attitude entry of the system config into a new AttitudeSetBo, field by field,
     * so setting isSelected or selectNum on the result leaves the config objects untouched.
     * Returns null, not an empty list, when the config is missing or its list is empty.
     */
    fun getAttitudeSetList(): List<AttitudeSetBo>? {
        val list = AppSettingSp.getSystemConf()?.groupMsgAttitudeList
        return if (ListUtils.isNotEmpty(list)) {
            ArrayList<AttitudeSetBo>().apply {
                list?.forEach {
                    add(
                        AttitudeSetBo(
                            ateId = it.ateId,
                            name = it.name,
                            iconNormalUrl = it.iconNormalUrl,
                            colorNormal = it.colorNormal,
                            iconSelectUrl = it.iconSelectUrl,
                            colorSelect = it.colorSelect,
                            iconShowUrl = it.iconShowUrl,
                            selectNum = it.selectNum,
                            isSelected = it.isSelected,
                            svgaSelectUrl = it.svgaSelectUrl,
                            listText = it.listText,
                            shock = it.shock
                        )
                    )
                }
            }
        } else {
            // Callers must handle null here; getAttitudesForType passes it on unchanged.
            null
        }
    }

    /**
     * Builds an SVGA animation message (type 24) whose body carries the animation's key, name,
     * icon, SVGA and audio URLs and attr, plus any @-mentioned users. It has no upload file, so
     * sendMessage sends it directly.
     */
    fun createSvgaMessage(
        groupId: Long?,
        dialogKey: String,
        animBo: SVGAAnimBo,
        atUsers: List<AtUser>?
    ): IMMessageBo {
        val messageSenderBo = IMMessageSenderBo(
            uId = SessionManager.getUserId(),
        )
        val messageBodyBo = IMMessageBodyBo(
            atUser = atUsers,
            key = animBo.key,
            name = animBo.name,
            urlIcon = animBo.icon,
            urlSvga = animBo.svga,
            urlAudio = animBo.audio,
            attr = animBo.attr,
        )
        // Every message built for sending starts with sendStatus 2; the outcome of sendToServer
        // later changes it to 0, 1 or 3.
        val imMessageBo = IMMessageBo(
            sender = messageSenderBo,
            dialogKey = dialogKey,
            msgId = IMManager.getMsgId(),
            time = System.currentTimeMillis(),
            msgIdKey = "",
            msgType = 24, // svga
            msgBody = ListUtils.toJson(messageBodyBo),
            sendStatus = 2,
        )
        // groupId is assigned after construction rather than through the constructor, and it may
        // be null here.
        imMessageBo.groupId = groupId
        return imMessageBo
    }

    /**
     * Emotion message (type 31) that takes its name, image URL, size, eilId and type from
     * data.emotionInfo. The eilId stored here is what postEmotionReview reads when the server
     * answers with code 201001.
     */
    fun createEmotionMessage(
        groupId: Long?,
        dialogKey: String,
        data: EmotionInfoDataBo
    ): IMMessageBo {
        val emotionInfo = data.emotionInfo
        val messageSenderBo = IMMessageSenderBo(
            uId = SessionManager.getUserId(),
        )
        val messageBodyBo = IMMessageBodyBo(
            name = emotionInfo.name,
            urlImage = emotionInfo.image,
            width = emotionInfo.width,
            height = emotionInfo.height,
            eilId = emotionInfo.eilId,
            type = emotionInfo.type
        )
        val imMessageBo = IMMessageBo(
            sender = messageSenderBo,
            dialogKey = dialogKey,
            msgId = IMManager.getMsgId(),
            time = System.currentTimeMillis(),
            msgIdKey = "",
            msgType = 31, // 表情
            msgBody = ListUtils.toJson(messageBodyBo),
            sendStatus = 2,
        )
        imMessageBo.groupId = groupId
        return imMessageBo
    }


    /**
     * Image message (type 2) with an empty JSON body; the file details live in uploadFile instead,
     * and the body is replaced only if the server returns one in handleSendResult.
     */
    fun createImageMessage(
        groupId: Long?,
        dialogKey: String,
        imagePath: String,
        index: Int
    ): IMMessageBo? {
        val imMessageBo = IMMessageBo(
            sender = IMMessageSenderBo(
                uId = SessionManager.getUserId(),
            ),
            dialogKey = dialogKey,
            msgId = IMManager.getMsgId(),
            time = System.currentTimeMillis(),
            msgIdKey = "",
            msgType = 2, // 图片
            msgBody = ListUtils.toJson(IMMessageBodyBo()),
            sendStatus = 2,
        )
        imMessageBo.groupId = groupId
        // If the image fails validation, the function returns null instead of the message, so
        // callers never get an image message without an upload file.
        imMessageBo.uploadFile = buildImageUploadFile(imagePath, index) ?: return null
        return imMessageBo
    }

    fun buildImageUploadFile(imagePath: String, index: Int): IMUploadFileBo? {
        if (!BitmapSaver.isFileExists(imagePath)) {
            return null
        }

        // inJustDecodeBounds makes decodeFile read only the header and fill outWidth and outHeight
        // without allocating pixels. For an unreadable or non-image file these stay non-positive,
        // and the check below rejects them.
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        BitmapFactory.decodeFile(imagePath, options)
        val imageWidth = options.outWidth
        val imageHeight = options.outHeight
        val imageSize = File(imagePath).length()
        // Rejects undecodable images and empty files. For example, a zero-byte file fails here
        // even if it exists.
        if (imageWidth <= 0 || imageHeight <= 0 || imageSize <= 0) {
            return null
        }
        // The type 2 here matches the image msgType, so sendFileMessage later looks for imageUrl
        // on this object.
        return IMUploadFileBo(
            type = 2,
            imagePath = imagePath,
            size = File(imagePath).length(),
            width = imageWidth,
            height = imageHeight,
        )
    }

    /**
     * Builds a type 34 message from a body the caller has already assembled; createRandIconMessage
     * produces the same type with a body taken from getRandIMMessageBodyBo.
     */
    fun createBodyMessage(
        groupId: Long,
        dialogKey: String,
        msgBody: IMMessageBodyBo
    ): IMMessageBo {
        val imMessageBo = IMMessageBo(
            sender = IMMessageSenderBo(
                uId = SessionManager.getUserId(),
            ),
            dialogKey = dialogKey,
            msgId = IMManager.getMsgId(),
            time = System.currentTimeMillis(),
            msgIdKey = "",
            msgType = 34,
            msgBody = ListUtils.toJson(msgBody),
            sendStatus = 2,
        )
        imMessageBo.groupId = groupId
        return imMessageBo
    }

    fun createRandIconMessage(
        groupId: Long,
        dialogKey: String,
        randIconItemBo: IMRandListItemBo
    ): IMMessageBo {
        val imMessageBo = IMMessageBo(
            sender = IMMessageSenderBo(
                uId = SessionManager.getUserId(),
            ),
            dialogKey = dialogKey,
            msgId = IMManager.getMsgId(),
            time = System.currentTimeMillis(),
            msgIdKey = "",
            msgType = 34,
            msgBody = ListUtils.toJson(randIconItemBo.getRandIMMessageBodyBo()),
            sendStatus = 2,
        )
        imMessageBo.groupId = groupId
        return imMessageBo
    }

    /**
     * Builds a local notice message (type 6). Unlike the others, it uses sender uid 0, msgId 0 and
     * sendStatus 0, and its text is the content prefixed with the notice label. Returns null if
     * groupId or dialogKey is null, or if content is null or empty. Type 6 is in neither list in
     * sendMessage, so passing this message there sends nothing.
     */
    fun createNoticeMessage(groupId: Long?, dialogKey: String?, content: String?): IMMessageBo? {
        if (groupId == null || dialogKey == null || TextUtils.isEmpty(content)) {
            return null
        }
        val imMessageBo = IMMessageBo(
            sender = IMMessageSenderBo(
                uId = 0,
            ),
            dialogKey = dialogKey,
            msgId = 0,
            time = System.currentTimeMillis(),
            msgIdKey = "",
            msgType = 6, // 群公告
            msgBody = ListUtils.toJson(
                IMMessageBodyBo(
                    text = "【公告】$content",
                )
            ),
            sendStatus = 0,
        )
        imMessageBo.groupId = groupId
        return imMessageBo
    }

    /**
     * Text message (type 1) with optional @-mentions and an optional quoted message.
     */
    fun createTextMessage(
        groupId: Long?,
        dialogKey: String,
        text: String,
        atUsers: MutableList<AtUser>?,
        replyMsg: IMMessageBo?
    ): IMMessageBo {
        val imMessageBo = IMMessageBo(
            sender = IMMessageSenderBo(
                uId = SessionManager.getUserId(),
            ),
            dialogKey = dialogKey,
            msgId = IMManager.getMsgId(),
            time = System.currentTimeMillis(),
            msgIdKey = "",
            msgType = 1, // 文本
            msgBody = ListUtils.toJson(
                IMMessageBodyBo(
                    text = text,
                    atUser = atUsers,
                )
            ),
            sendStatus = 2,
        )
        imMessageBo.groupId = groupId
        // 如果是回复的消息
        if (replyMsg != null) {
            imMessageBo.msgIdKeyReply = replyMsg.msgIdKey
            imMessageBo.ixmType = 3
            imMessageBo.ixmMsgData = replyMsg
        }
        return imMessageBo
    }

    /**
     * Video message (type 3). Like the image path, it returns null when buildVideoUploadFile
     * rejects the files.
     */
    fun createVideoMessage(
        groupId: Long?,
        dialogKey: String,
        videoThumbPath: String,
        videoPath: String,
        width: Int,
        height: Int,
        duration: Long
    ): IMMessageBo? {
        val imMessageBo = IMMessageBo(
            sender = IMMessageSenderBo(
                uId = SessionManager.getUserId(),
            ),
            dialogKey = dialogKey,
            msgId = IMManager.getMsgId(),
            time = System.currentTimeMillis(),
            msgIdKey = "",
            msgType = 3, // 视频
            msgBody = ListUtils.toJson(IMMessageBodyBo()),
            sendStatus = 2,
        )
        imMessageBo.groupId = groupId
        imMessageBo.uploadFile =
            buildVideoUploadFile(videoThumbPath, videoPath, width, height, duration) ?: return null
        return imMessageBo
    }

    /**
     * Requires both the thumbnail and the video to exist, positive width and height from the
     * caller, and a non-empty thumbnail. The size field holds the thumbnail's length, not the
     * video's.
     */
    fun buildVideoUploadFile(
        videoThumbPath: String,
        videoPath: String,
        width: Int,
        height: Int,
        duration: Long
    ): IMUploadFileBo? {
        if (BitmapSaver.isFileExists(videoThumbPath) && BitmapSaver.isFileExists(videoPath)) {
            val videoImageSize = File(videoThumbPath).length()
            if (width > 0 && height > 0 && videoImageSize > 0) {
                // Divides by 1000, rounding half up: 2499 gives 2 and 2500 gives 3. There is no
                // lower bound, so a duration under 500 yields 0, unlike the voice path.
                val realDuration = (duration + 500) / 1000
                return IMUploadFileBo(
                    type = 3,
                    videoThumbPath = videoThumbPath,
                    videoPath = videoPath,
                    width = width,
                    height = height,
                    size = videoImageSize,
                    time = realDuration
                )
            }
        }
        return null
    }

    fun createVoiceMessage(
        groupId: Long?,
        dialogKey: String,
        voicePath: String,
        duration: Long,
        text: String,
        isFrontCamera: Boolean
    ): IMMessageBo? {
        // Uses the same half-up rounding but never goes below 1: 300 gives 1, 1499 gives 1 and
        // 1500 gives 2. The rounded value goes into both the body and the upload file, so the two
        // agree.
        val realDuration = maxOf((duration + 500) / 1000, 1L)
        val imMessageBo = IMMessageBo(
            sender = IMMessageSenderBo(
                uId = SessionManager.getUserId(),
            ),
            dialogKey = dialogKey,
            msgId = IMManager.getMsgId(),
            time = System.currentTimeMillis(),
            msgIdKey = "",
            msgType = 4, // 语音
            msgBody = ListUtils.toJson(
                IMMessageBodyBo(
                    text = text,
                    size = BitmapSaver.getFileSize(
                        voicePath
                    ),
                    faceCamera = if (isFrontCamera) 1 else 0,
                    time = realDuration,
                )
            ),
            sendStatus = 2,
        )
        imMessageBo.groupId = groupId
        // Returns null if the voice file does not exist; the body JSON is already built by then
        // and is discarded with the message.
        imMessageBo.uploadFile = buildVoiceUploadFile(voicePath, realDuration) ?: return null
        return imMessageBo
    }

    /**
     * Checks only that the file exists; unlike the image path, it accepts a zero-length file.
     */
    fun buildVoiceUploadFile(voicePath: String, duration: Long): IMUploadFileBo? {
        if (!BitmapSaver.isFileExists(voicePath)) {
            return null
        }
        return IMUploadFileBo(
            type = 4,
            voicePath = voicePath,
            size = File(voicePath).length(),
            time = duration,
        )
    }

    /**
     * Sends one message through sendGroupImMessage. On success, the server's IMSendResult is
     * applied by handleSendResult. On an error callback, the message is reported through
     * postSending, not postSendFailed.
     */
    fun sendToServer(message: IMMessageBo) {
        requestWithoutOwner<HttpResult<IMSendResult>> {
            setLoader {
                GroupChatApiRequest.sendGroupImMessage(message)
            }
            setOnSuccess {
                Logger.log("onSuccess()")
                handleSendResult(message, it.data)
            }
            // If the reply carries a non-empty msgList, the list is posted as an error-tip event
            // for this dialog, whatever the code. The when then handles four codes itself and
            // returns true for them; it returns false for any other code.
            setFilter {
                if (ListUtils.isNotEmpty(it.data?.msgList)) {
                    LiveEventBus.get(
                        "send_group_error_tips",
                        SendGroupMessageErrorTipsEvent::class.java
                    )
                        .post(SendGroupMessageErrorTipsEvent(message.dialogKey, it.data!!.msgList!!))
                }
                when (it.errcode) {
                    200202 -> {
                        postSending(message)
                        true
                    }
                    // Code 201001 also posts an emotion review, which has an effect only for
                    // emotion messages with a positive eilId.
                    201001 -> {
                        postEmotionReview(message)
                        postSending(message)
                        true
                    }
                    // 201401 is the only code here that marks the message as failed (sendStatus
                    // 3).
                    201401 -> {
                        postSendFailed(message)
                        true
                    }
                    // Besides posting the sending state, 201301 shows the server's errmsg as a
                    // toast on the top activity, if one is tracked.
                    201301 -> {
                        postSending(message)
                        ActivityTracker.getTopActivityRef()?.let { ref ->
                            ToastUtils.showToast(ref, it.errmsg)
                        }
                        true
                    }
                    else -> {
                        false
                    }
                }
            }
            setOnError { code, msg ->
                Logger.log("onError() - error = $msg")
                postSending(message)
            }
        }
    }

    /**
     * Returns the attitude list for types 1, 2, 3, 4, 10, 24, 29, 30 and 31, and null for any
     * other type, including 34 and the notice type 6.
     */
    fun getAttitudesForType(type: Int): List<AttitudeSetBo>? {
        return if (type == 1 ||
            type == 2 ||
            type == 3 ||
            type == 4 ||
            type == 10 ||
            type == 24 ||
            type == 29 ||
            type == 30 ||
            type == 31
        ) {
            getAttitudeSetList()
        } else {
            null
        }

    }

    fun getGroupChatInfo(groupId: Long): GroupChatInfoBo? {
        return groupInfoMap[groupId]
    }

    /**
     * Posts ImMsgEmotionReviewBo(eilId, 2) on "emotion_review_key". It returns without posting
     * when the message is not an emotion message, when its body or eilId is null, or when eilId is
     * 0 or negative.
     */
    fun postEmotionReview(msg: IMMessageBo) {
        if (msg.isEmotionMsg()) {
            val eilId = msg.body?.eilId ?: return
            if (eilId > 0L) {
                LiveEventBus.get("emotion_review_key", ImMsgEmotionReviewBo::class.java)
                    .post(ImMsgEmotionReviewBo(eilId, 2))
            }
        }
    }

    /**
     * A media message goes to the upload queue while its remote URL is empty, and to sendToServer
     * once the URL is set. A message without uploadFile, or with a type other than 2, 3 or 4,
     * stops here after a log line.
     */
    fun sendFileMessage(bo: IMMessageBo) {
        val uploadFile = bo.uploadFile
        Logger.log("sendFileMessage: $uploadFile")
        if (uploadFile == null) {
            return
        }
        // 文件尚未上传时先上传，已有地址则直接发送
        when (bo.msgType) {
            // Each branch checks the URL field that matches its type: imageUrl for 2, voiceUrl for
            // 4 and videoUrl for 3.
            2 -> {
                val imageUrl = uploadFile.imageUrl
                Logger.log("sendFileMessage image: $imageUrl")
                if (TextUtils.isEmpty(imageUrl)) {
                    uploadMessageFile(bo)
                } else {
                    sendToServer(bo)
                }
            }
            4 -> {
                val voiceUrl = uploadFile.voiceUrl
                Logger.log("sendFileMessage voice: $voiceUrl")
                if (TextUtils.isEmpty(voiceUrl)) {
                    uploadMessageFile(bo)
                } else {
                    sendToServer(bo)
                }
            }
            3 -> {
                if (TextUtils.isEmpty(bo.uploadFile?.videoUrl)) {
                    uploadMessageFile(bo)
                } else {
                    sendToServer(bo)
                }
            }
        }
    }

    /**
     * Only these ten types are dispatched. Any other type, such as the notice type 6, falls
     * through the when and nothing is sent.
     */
    fun sendMessage(message: IMMessageBo) {
        when (message.msgType) {
            2, 3, 4 -> sendFileMessage(message)
            1, 10, 24, 29, 30, 31, 34 -> sendToServer(message)
        }
    }

    /**
     * Replaces any earlier info stored for the same group.
     */
    fun saveGroupChatInfo(groupId: Long, groupChatInfoBo: GroupChatInfoBo) {
        groupInfoMap[groupId] = groupChatInfoBo
    }

    /**
     * Sets sendStatus 1 and posts the message with the flag false. postSendFailed posts the same
     * event shape with sendStatus 3, so listeners must read sendStatus to tell the two apart.
     */
    fun postSending(message: IMMessageBo) {
        message.sendStatus = 1
        LiveEventBus.get("group_send_result", GroupMessageSendResultEvent::class.java)
            .post(GroupMessageSendResultEvent(message, false))
    }

    fun postSendFailed(message: IMMessageBo) {
        message.sendStatus = 3
        LiveEventBus.get("group_send_result", GroupMessageSendResultEvent::class.java)
            .post(GroupMessageSendResultEvent(message, false))
    }

    /**
     * Marks success: sendStatus becomes 0 and msgIdKey comes from the server. If the server
     * returned a non-empty body, that body replaces the local JSON and updateBody is called on the
     * message. The event carries true together with the raw result.
     */
    fun handleSendResult(bo: IMMessageBo, result: IMSendResult) {
        bo.sendStatus = 0
        bo.msgIdKey = result.msgIdKey
        // A null or empty msgBody keeps the locally built body, so an image message keeps its
        // empty body in that case.
        if (!TextUtils.isEmpty(result.msgBody)) {
            bo.msgBody = result.msgBody!!
            bo.updateBody()
        }
        LiveEventBus.get("group_send_result", GroupMessageSendResultEvent::class.java)
            .post(GroupMessageSendResultEvent(bo, true, result))
    }

    /**
     * Queues the message with GroupUploadFileManager; this method does not send it itself.
     */
    fun uploadMessageFile(bo: IMMessageBo) {
        Logger.log("uploadMessageFile")
        GroupUploadFileManager.addUploadTask(bo)
    }
}
