/*
 * Serialises media uploads for group chat messages, so only one message uploads at a time while
 * later ones wait in a queue. addUploadTask stores the message's upload descriptor in
 * uploadFileMap under its msgId, then either queues the message or starts it through
 * checkUploadFile and doUploadFile, which picks the image, voice or video routine by the
 * descriptor's type. Each routine fetches upload configs from SelfApiRequest, sends the file to
 * COS through uploadSingleFile and doUploadSingleFile, rewrites msgBody with the returned key, and
 * ends by calling checkUploadNext. That call sends or fails the current message, clears
 * isUploading and starts the next queued message.
 */
package unnamed

import android.text.TextUtils
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.cyvaza.aichat.data.bo.im.IMMessageBodyBo
import com.cyvaza.aichat.data.bo.im.IMUploadFileBo
import com.cyvaza.common.GlobalContext
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.UploadConfigBo
import com.tencent.cos.COSClient
import com.tencent.cos.COSConfig
import com.tencent.cos.model.COSRequest
import com.tencent.cos.model.COSResult
import com.tencent.cos.model.PutObjectRequest
import com.tencent.cos.task.listener.IUploadTaskListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object GroupUploadFileManager {
    /**
     * True from doUploadFile until checkUploadNext settles the current message; while it is set,
     * addUploadTask queues instead of starting.
     */
    private var isUploading = false
    /**
     * checkUploadNext reads this to choose which message to send or fail; it is never cleared,
     * only replaced by the next checkUploadFile.
     */
    private var currentMessage: IMMessageBo? = null
    private val pendingMessages = ArrayList<IMMessageBo>()

    /**
     * Entries are added in addUploadTask and removed in sendMessageSendResultEvent on both success
     * and failure; a second task with the same msgId replaces the stored descriptor.
     */
    private val uploadFileMap = linkedMapOf<Long, IMUploadFileBo>()

    /**
     * Messages with a null uploadFile are ignored entirely; the descriptor is stored before
     * queuing or starting so checkUploadFile can find it later by msgId.
     */
    fun addUploadTask(message: IMMessageBo) {
        Logger.log("addUploadTask: ${message.msgId}, isUploading=$isUploading")
        message.uploadFile?.let {
            uploadFileMap[message.msgId] = it
            if (isUploading) {
                pendingMessages.add(message)
            } else {
                checkUploadFile(message)
            }
        }
    }

    private fun checkUploadFile(message: IMMessageBo) {
        Logger.log("checkUploadFile: ${message.msgId}")
        // Set even when no descriptor is found, so the failure branch of checkUploadNext reports
        // this message.
        currentMessage = message
        val file = uploadFileMap[message.msgId]
        if (file == null) {
            // A missing descriptor counts as a failed upload, since the default argument is false.
            checkUploadNext()
        } else {
            doUploadFile(file, message)
        }
    }

    private fun checkUploadNext(isUploadSuccess: Boolean = false) {
        Logger.log("checkUploadNext")
        val message = currentMessage
        // Dispatch mirrors doUploadFile: type 2 goes to the image callback, 4 to voice, 3 to
        // video, and each sends the message and then drops its map entry; if the entry is already
        // gone nothing is sent and the queue just moves on.
        if (isUploadSuccess && message != null) {
            val uploadFile = uploadFileMap[message.msgId]
            uploadFile?.let {
                if (it.type == 2) {
                    onImageUploaded(message, it)
                } else if (it.type == 4) {
                    onVoiceUploaded(message, it)
                } else if (it.type == 3) {
                    onVideoUploaded(message, it)
                }
            }
        } else {
            Logger.log("发送消息失败：${message?.msgId}")
            // Reporting failure also removes the descriptor from uploadFileMap.
            message?.let { sendMessageSendResultEvent(false, it) }
        }
        // Cleared only after the current message is settled; starting the next message sets it
        // again in doUploadFile.
        isUploading = false
        val nextMessage: IMMessageBo? = popNextMessage()
        nextMessage?.let { checkUploadFile(it) }
    }

    private fun doUploadFile(uploadFile: IMUploadFileBo, message: IMMessageBo) {
        Logger.log("doUploadFile: ${message.msgId}")
        isUploading = true
        // Any other type fails at once; type 3 goes through compression in onCheckVideoFile before
        // its upload.
        when (uploadFile.type) {
            2 -> doUploadImageFile(uploadFile, message)
            4 -> doUploadVoiceFile(uploadFile, message)
            3 -> onCheckVideoFile(uploadFile, message)
            else -> checkUploadNext(false)
        }
    }

    /** 开始上传文件到服务器 */
    private fun doUploadImageFile(uploadFile: IMUploadFileBo, message: IMMessageBo) {
        // Runs on the main dispatcher so checkUploadNext and the shared fields are touched there;
        // the COS transfer itself is moved to IO inside uploadSingleFile.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                //2.获取上传文件的配置信息
                val result = SelfApiRequest.getUploadConfigs(10, uploadFile.imagePath!!)
                Logger.log("获取上传文件的配置：$result")
                val data = result.data as HttpListBo<UploadConfigBo>
                data.list?.let {
                    if (it.size > 0) {
                        // Only the first config in the list is used.
                        val pathBo = uploadSingleFile(uploadFile.imagePath!!, it[0])
                        Logger.log("上传文件结果：$pathBo")
                        // Both null and an empty key count as failure.
                        if (TextUtils.isEmpty(pathBo)) {
                            checkUploadNext(false)
                        } else {
                            uploadFile.imageUrl = pathBo
                            Logger.log("uploadFile: $uploadFile")
                            // msgBody is replaced by a newly built JSON body with the uploaded key
                            // as url plus the descriptor's dimensions, size and modeType.
                            message.msgBody = JsonUtils.toJson(
                                IMMessageBodyBo(
                                    url = pathBo,
                                    width = uploadFile.width,
                                    height = uploadFile.height,
                                    size = uploadFile.size,
                                    modeType = uploadFile.modeType
                                )
                            )
                            Logger.log("msgBody: ${message.msgBody}")
                            message.uploadFile = uploadFile
                            checkUploadNext(true)
                        }
                    } else {
                        checkUploadNext(false)
                    }
                } ?: checkUploadNext(false)
            } catch (ex: Exception) {
                Logger.log("获取上传文件的配置失败：${ex.message}")
                checkUploadNext(false)
            }
        }
    }

    /**
     * Blocking COS upload, run on the IO dispatcher by uploadSingleFile. It builds a new client
     * per call with 30000 ms connect and socket timeouts, 2 concurrent tasks and 2 retries, sends
     * one PutObjectRequest whose bucket, remote path and signature all come from configBo, and
     * waits for the response. Response code 0 returns configBo.key rather than any URL from the
     * response; any other code returns null.
     */
    fun doUploadSingleFile(filepath: String, configBo: UploadConfigBo): String? {
        val client = COSConfig()
        //设置接入点接入点
        client.setEndPoint(configBo.point)
        client.setConnectionTimeout(30000)
        client.setSocketTimeout(30000)
        client.setMaxConcurrentCount(2)
        client.setMaxRetryCount(2)
        val uFileClient = COSClient(
            GlobalContext.getContext(),
            configBo.appId,
            client,
            HashUtil.hash(filepath)
        )
        val request = PutObjectRequest()
        request.setBucket(configBo.bucketName)
        request.setCosPath(configBo.url)
        request.setSrcPath(filepath)
        request.setSign(configBo.sign)
        Logger.log("doUploadSingleFile url: ${configBo.url}")
        Logger.log("doUploadSingleFile fullUrl: ${configBo.fullUrl}")
        request.setListener(object : IUploadTaskListener {
            override fun onSuccess(request: COSRequest, result: COSResult) {

            }

            override fun onProgress(request2: COSRequest, consumed: Long, total: Long) {
                // Integer percentage; for example 512 of 2048 bytes logs 25.
                Logger.log("upload progress: ${consumed * 100 / total}")
            }

            override fun onFailed(request: COSRequest, result: COSResult) {

            }
        })
        request.setRequestTag("0")
        // putObject returns the response directly, so the outcome is read here rather than in the
        // listener.
        val response = uFileClient.putObject(request)
        Logger.log(
            "doUpload result code=%d; msg=%s; access_url: %s",
            response.code,
            response.msg,
            response.access_url
        )
        Logger.log("doUpload url=$" + response.url + ", sourceUrl=" + response.source_url)
        return if (response.code == 0) configBo.key else null
    }

    /** 开始上传文件到服务器 */
    private fun doUploadVideoFile(uploadFile: IMUploadFileBo, message: IMMessageBo) {
        // Uploads the thumbnail first, then the video; any failure throws into the catch, so a
        // failed thumbnail stops the video from uploading.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                //2.获取上传文件的配置信息
                val thumbExts = UploadHelper.toExtensionList(uploadFile.videoThumbPath!!)
                val videoExts = UploadHelper.toExtensionList(uploadFile.videoPath!!)
                // Video extensions are added before thumbnail extensions, and the code below reads
                // config index 0 for the video and index 1 for the thumbnail, matching that order.
                val exts: MutableList<String> = java.util.ArrayList()
                exts.addAll(videoExts)
                exts.addAll(thumbExts)
                val result = SelfApiRequest.fetchUploadConfigs(11, exts)
                Logger.log("获取上传文件的配置：$result")

                val data = result.data as HttpListBo<UploadConfigBo>
                // A missing config at index 1 or a null upload result throws and is reported
                // through the catch as failure.
                data.list?.getOrNull(1)?.let { config ->
                    val thumbUrl = uploadSingleFile(uploadFile.videoThumbPath!!, config)
                        ?: throw IllegalStateException("上传缩略图失败")
                    uploadFile.videoThumbUrl = thumbUrl
                    Logger.log("上传缩略图完成：$thumbUrl")
                } ?: throw IllegalStateException("上传缩略图失败")

                data.list?.getOrNull(0)?.let { config ->
                    val videoUrl = uploadSingleFile(uploadFile.videoPath!!, config)
                        ?: throw IllegalStateException("上传视频失败")
                    uploadFile.videoUrl = videoUrl
                    // The body carries the video key as url and the thumbnail key stored above as
                    // urlImage, plus dimensions, size and time.
                    message.msgBody = JsonUtils.toJson(
                        IMMessageBodyBo(
                            url = videoUrl,
                            urlImage = uploadFile.videoThumbUrl,
                            width = uploadFile.width,
                            height = uploadFile.height,
                            size = uploadFile.size,
                            time = uploadFile.time
                        )
                    )
                    message.uploadFile = uploadFile
                    // The next queued message is started by this call before the completion log
                    // below is written.
                    checkUploadNext(true)
                    Logger.log("上传视频完成：$videoUrl")
                } ?: throw IllegalStateException("上传视频失败")
            } catch (ex: Exception) {
                Logger.log("获取上传文件的配置失败：${ex.message}")
                checkUploadNext(false)
            }
        }
    }

    /** 开始上传语音到服务器 */
    private fun doUploadVoiceFile(uploadFile: IMUploadFileBo, message: IMMessageBo) {
        Logger.log("上传语音：${uploadFile.voicePath}")
        GlobalScope.launch(Dispatchers.Main) {
            try {
                //2.获取上传文件的配置信息
                val result = SelfApiRequest.getUploadConfigs(12, uploadFile.voicePath!!)
                Logger.log("获取上传文件的配置：$result")
                val data = result.data as HttpListBo<UploadConfigBo>
                data.list?.let {
                    if (it.size > 0) {
                        val pathBo = uploadSingleFile(uploadFile.voicePath!!, it[0])
                        Logger.log("上传文件结果：$pathBo")
                        if (TextUtils.isEmpty(pathBo)) {
                            checkUploadNext(false)
                        } else {
                            uploadFile.voiceUrl = pathBo
                            Logger.log("uploadFile: $uploadFile")
                            // Unlike the image path, the existing parsed body is reused with only
                            // its url replaced by the uploaded key, then serialised back into
                            // msgBody.
                            message.body?.let { body ->
                                body.url = pathBo
                                message.msgBody = JsonUtils.toJson(body)
                            }
                            Logger.log("msgBody: ${message.msgBody}")
                            message.uploadFile = uploadFile
                            checkUploadNext(true)
                        }
                    } else {
                        checkUploadNext(false)
                    }
                } ?: checkUploadNext(false)
            } catch (ex: Exception) {
                Logger.log("获取上传文件的配置失败：${ex.message}")
                checkUploadNext(false)
            }
        }
    }


    private fun hasPendingMessages(): Boolean {
        return pendingMessages.size > 0
    }

    /**
     * Returns null when the queue is empty or when removal throws; with isUploading already
     * cleared, the next addUploadTask then starts directly.
     */
    private fun popNextMessage(): IMMessageBo? {
        if (!hasPendingMessages()) {
            return null
        }
        try {
            val movieDefine = ""
            val dkey = movieDefine

            if (TextUtils.isEmpty(dkey)) {
                return pendingMessages.removeAt(0)
            }
            // prefer a pending message of the same dialog
            for (pos in pendingMessages.indices) {
                if (TextUtils.equals(pendingMessages[pos].dialogKey, dkey)) {
                    return pendingMessages.removeAt(pos)
                }
            }

            return pendingMessages.removeAt(0)
        } catch (ex: Exception) {
            return null
        }
    }

    private fun onCheckVideoFile(uploadFile: IMUploadFileBo, message: IMMessageBo) {
        // Compression runs off the main thread; both outcomes return to the main dispatcher,
        // through doUploadVideoFile's own launch or an explicit switch before checkUploadNext.
        GlobalScope.launch(Dispatchers.IO) {
            val videoPath = uploadFile.videoPath
            if (videoPath != null) {
                FFmpegHelper.instance.compress(
                    videoPath,
                    object : FFmpegHelper.ResultCallback {
                        override fun onResult(resultFile: String) {
                            // The compressed output replaces videoPath, so the upload sends the
                            // compressed file.
                            uploadFile.videoPath = resultFile
                            doUploadVideoFile(uploadFile, message)
                        }

                        override fun onError(error: String) {
                            Logger.log("压缩视频出现异常")
                            GlobalScope.launch(Dispatchers.Main) { checkUploadNext(false) }
                        }
                    })
            } else {
                // A descriptor with no video path fails without compression.
                withContext(Dispatchers.Main) { checkUploadNext(false) }
            }
        }
    }

    private fun onImageUploaded(
        message: IMMessageBo,
        uploadFile: IMUploadFileBo
    ) {
        // The image, video and voice callbacks behave the same: send through GroupMessageSender,
        // then report success, which removes the descriptor.
        GroupMessageSender.sendMessage(message)
        sendMessageSendResultEvent(true, message)
    }

    private fun onVideoUploaded(
        message: IMMessageBo,
        uploadFile: IMUploadFileBo
    ) {
        GroupMessageSender.sendMessage(message)
        sendMessageSendResultEvent(true, message)
    }

    private fun onVoiceUploaded(
        message: IMMessageBo,
        uploadFile: IMUploadFileBo
    ) {
        GroupMessageSender.sendMessage(message)
        sendMessageSendResultEvent(true, message)
    }

    private fun sendMessageSendResultEvent(result: Boolean, message: IMMessageBo) {
        // Called for both outcomes; the descriptor is removed either way, and only a failure is
        // passed on to GroupMessageSender.postSending.
        Logger.log("sendMessageSendResultEvent: $result, ${message.msgId}")
        uploadFileMap.remove(message.msgId)
        if (!result) {
            GroupMessageSender.postSending(message)
        }
    }

    /* 上传单文件到服务器
    *@filepath 文件路径
    *@type 文件类型
    */
    suspend fun uploadSingleFile(filepath: String, type: Int): String? =
        withContext(Dispatchers.IO) {
            // Fetches configs for the given type and uploads with the first one; an unsuccessful
            // config response, a missing config, or a null or empty key all return null.
            val result = SelfApiRequest.getUploadConfigs(type, filepath)
            if (result.isSuccess) {
                val data = result.data as HttpListBo<UploadConfigBo>
                val path = data.list?.getOrNull(0)?.let {
                    // This calls the overload that takes an UploadConfigBo, not this function
                    // again.
                    uploadSingleFile(filepath, it)
                }
                return@withContext if (TextUtils.isEmpty(path)) null else path
            }
            return@withContext null
        }

    /**
     * 上传单文件
     *@filepath 文件路径
     *@configBo 配置信息
     */
    suspend fun uploadSingleFile(
        filepath: String,
        configBo: UploadConfigBo
    ): String? =
        withContext(Dispatchers.IO) {
            // Moves the blocking COS call onto the IO dispatcher so callers on the main dispatcher
            // are not held up.
            doUploadSingleFile(filepath, configBo)
        }


}
