/*
 * Uploads the attachment of a chat message (image, voice or video) to Tencent COS before that
 * message is sent, handling one upload at a time. addUploadTask stores the message's
 * IMUploadFileBo in uploadFiles under its msgId, then either starts the upload or queues the
 * message in pendingMessages. doUploadFile chooses a coroutine by file type; that coroutine
 * fetches upload configs, uploads through COSClient, writes the remote urls into msgBody and saves
 * the message. checkUploadNext then sends the message or marks it failed, clears isUploading and
 * pulls the next pending message. The public uploadSingleFile and uploadSingleFileWithConfig
 * helpers reuse the same COS path without the queue.
 */
package unnamed

import android.text.TextUtils
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.cyvaza.aichat.data.bo.im.IMMessageBodyBo
import com.cyvaza.aichat.data.bo.im.IMUploadFileBo
import com.cyvaza.aichat.data.db.DBMessageUtils
import com.cyvaza.aichat.data.db.IMManager
import com.cyvaza.common.GlobalContext
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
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

object IMUploadFileManager {

    /**当前上传的消息*/
    private var currentMessage: IMMessageBo? = null

    /**正在上传的任务，每次只上传一个图片/视频/语音*/
    private var isUploading: Boolean = false

    /**需要上传文件的消息集合*/
    private val pendingMessages: MutableList<IMMessageBo> = mutableListOf()
    /**已经针对文件消息创建的对应文件上传的实体MAP*/
    private val uploadFiles: MutableMap<Long, IMUploadFileBo> = mutableMapOf()
    /**
     * Messages whose uploadFile is null are ignored and never sent from here. The entity is stored
     * before the flag check so that checkUploadFile and checkUploadNext can find it by msgId.
     * Adding the same msgId twice overwrites the stored entity.
     */
    fun addUploadTask(message: IMMessageBo) {
        Logger.log("addUploadTask: ${message.msgId}, isUploading=${isUploading}")
        val uploadFile = message.uploadFile
        if (uploadFile != null) {
            uploadFiles[message.msgId] = uploadFile
            if (isUploading) {
                pendingMessages.add(message)
            } else {
                checkUploadFile(message)
            }
        }
    }

    /**
     * currentMessage is set before the upload starts because checkUploadNext reports on
     * currentMessage and not on an argument. If no entity is stored for the msgId, the message
     * goes straight to the failure path.
     */
    private fun checkUploadFile(msg: IMMessageBo) {
        Logger.log("checkUploadFile: ${msg.msgId}")
        currentMessage = msg
        val file = uploadFiles[msg.msgId]
        if (file != null) {
            doUploadFile(file, msg)
        } else {
            checkUploadNext(false)
        }
    }

    /**
     * On failure, or when currentMessage is null, the message is marked as failed. On success the
     * stored entity's type picks the send method. If the entity is gone, or its type is not 2, 3
     * or 4, nothing is sent or removed. Both paths then go on to the next queued message.
     */
    private fun checkUploadNext(currentSuccess: Boolean = false) {
        Logger.log("checkUploadNext")
        val msg = currentMessage
        if (!currentSuccess || msg == null) {
            Logger.log("发送消息失败：${msg?.msgId}")
            if (msg != null) {
                sendMessageSendResultEvent(false, msg)
            }
        } else {
            val file = uploadFiles[msg.msgId]
            if (file != null) {
                if (file.type == 2) {
                    sendUploadedImage(msg, file)
                } else if (file.type == 4) {
                    sendUploadedVoice(msg, file)
                } else if (file.type == 3) {
                    sendUploadedVideo(msg, file)
                }
            }
        }
        // Cleared before polling. If a next message exists, doUploadFile sets the flag again. If
        // none exists, the queue stays idle and the next addUploadTask call starts its upload at
        // once.
        isUploading = false
        val nextMsg = pollNextMessage()
        if (nextMsg != null) {
            checkUploadFile(nextMsg)
        }
    }

    /**
     * All three send methods do the same thing. They send the message through IMManager, then
     * report success, which drops its entry from uploadFiles.
     */
    private fun sendUploadedVideo(msg: IMMessageBo, file: IMUploadFileBo) {
        IMManager.sendMessage(msg)
        sendMessageSendResultEvent(true, msg)
    }

    private fun sendUploadedVoice(msg1: IMMessageBo, file: IMUploadFileBo) {
        IMManager.sendMessage(msg1)
        sendMessageSendResultEvent(true, msg1)
    }

    private fun sendUploadedImage(msg: IMMessageBo, file: IMUploadFileBo) {
        IMManager.sendMessage(msg)
        sendMessageSendResultEvent(true, msg)
    }

    /**
     * The entry is removed on success and on failure, so uploadFiles only holds messages whose
     * upload has not finished. Only a failure updates the message's state, using the current
     * user's id.
     */
    private fun sendMessageSendResultEvent(success: Boolean, message: IMMessageBo) {
        Logger.log("sendMessageSendResultEvent: $success, ${message.msgId}")
        uploadFiles.remove(message.msgId)
        if (!success) {
            IMManager.updateMessageToSendFail(message, SessionManager.getUserId())
        }
    }

    /**
     * Returns the first pending message in the open dialog, or the oldest one if none matches or
     * no dialog is open. Example: pending [A(d1), B(d2), C(d2)] with current dialog d2 removes and
     * returns B, leaving [A, C]. An exception while removing returns null, which leaves the queue
     * idle.
     */
    private fun pollNextMessage(): IMMessageBo? {
        if (!hasPendingUploads()) {
            return null
        }
        val entity: IMMessageBo?
        try {
            val curDialogKey = IMManager.getCurDialogKey()
            entity = if (TextUtils.isEmpty(curDialogKey)) {
                pendingMessages.removeAt(0)
            } else {
                // 优先上传当前聊天界面的消息
                var find: IMMessageBo? = null
                for (index in pendingMessages.indices) {
                    if (TextUtils.equals(pendingMessages[index].dialogKey, curDialogKey)) {
                        // Removing while looping over the indices is done once only, because of
                        // the break that follows.
                        find = pendingMessages.removeAt(index)
                        break
                    }
                }
                find ?: pendingMessages.removeAt(0)
            }
        } catch (e: Exception) {
            return null
        }
        return entity
    }

    private fun hasPendingUploads(): Boolean {
        return pendingMessages.size > 0
    }

    /**
     * isUploading is set before the coroutine is launched, so addUploadTask calls made during the
     * upload go to the queue. An unknown type fails at once, and the failure path resets the flag.
     */
    private fun doUploadFile(file: IMUploadFileBo, msg: IMMessageBo) {
        Logger.log("doUploadFile: ${msg.msgId}")
        isUploading = true
        // 2: 图片, 4: 语音, 3: 视频
        when (file.type) {
            2 -> launchImageUpload(file, msg)
            4 -> launchVoiceUpload(file, msg)
            3 -> launchVideoUpload(file, msg)
            else -> checkUploadNext(false)
        }
    }

    /**
     * Image configs are requested with type 10, and only the first returned entry is used. An
     * empty list, an empty result url or any exception ends in checkUploadNext(false).
     */
    private fun launchImageUpload(file: IMUploadFileBo, msg: IMMessageBo) {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                // A null imagePath makes !! throw, and the catch below turns that into a failed
                // send.
                val path = file.imagePath!!
                val config =
                    SelfApiRequest.getUploadConfigs(10, path)
                Logger.log("获取上传文件的配置：$config")
                val list = config.data.list
                if (list == null || list.size <= 0) {
                    checkUploadNext(false)
                } else {
                    val entity = list[0]
                    val url = uploadSingleFileWithConfig(path, entity)
                    Logger.log("上传文件结果：$url")
                    if (TextUtils.isEmpty(url)) {
                        checkUploadNext(false)
                    } else {
                        file.imageUrl = url
                        Logger.log("uploadFile: " + file.toString())
                        // The whole body is rebuilt from the entity's url, size and dimensions.
                        // Any earlier msgBody content is replaced.
                        msg.msgBody = JsonUtils.toJson(
                            IMMessageBodyBo(
                                url = url,
                                width = file.width,
                                height = file.height,
                                size = file.size,
                                modeType = file.modeType,
                            )
                        )
                        Logger.log("msgBody: " + msg.msgBody)

                        msg.uploadFile = file
                        // The message is saved with its remote url before checkUploadNext(true)
                        // sends it.
                        DBMessageUtils.updateMessage(msg)
                        checkUploadNext(true)
                    }
                }
            } catch (e: Exception) {
                Logger.log("获取上传文件的配置失败：" + e.message)
                checkUploadNext(false)
            }
        }
    }

    /**
     * Voice configs are requested with type 12. Unlike images, the existing body is kept and only
     * its url is changed.
     */
    private fun launchVoiceUpload(file: IMUploadFileBo, msg: IMMessageBo) {
        Logger.log("上传语音：${file.voicePath}")
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val path = file.voicePath!!
                val config =
                    SelfApiRequest.getUploadConfigs(12, path)
                Logger.log("获取上传文件的配置：$config")
                val list = config.data.list
                if (list == null || list.size <= 0) {
                    checkUploadNext(false)
                } else {
                    val entity = list[0]
                    val url = uploadSingleFileWithConfig(path, entity)
                    Logger.log("上传文件结果：$url")
                    if (TextUtils.isEmpty(url)) {
                        checkUploadNext(false)
                    } else {
                        file.voiceUrl = url
                        Logger.log("uploadFile: " + file.toString())
                        val body = msg.getBody()
                        // If the body cannot be read, msgBody stays as it was, but the upload
                        // still counts as a success.
                        if (body != null) {
                            body.url = url
                            msg.msgBody = JsonUtils.toJson(body)
                        }
                        Logger.log("msgBody: " + msg.msgBody)

                        msg.uploadFile = file
                        DBMessageUtils.updateMessage(msg)
                        checkUploadNext(true)
                    }
                }
            } catch (e: Exception) {
                Logger.log("获取上传文件的配置失败：" + e.message)
                checkUploadNext(false)
            }
        }
    }

    private fun launchVideoUpload(file: IMUploadFileBo, msg: IMMessageBo) {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val path1 = file.videoThumbPath!!
                val list1 = UploadHelper.toExtensionList(path1)
                val path2 = file.videoPath!!
                val list2 = UploadHelper.toExtensionList(path2)
                // The video's extensions are added first and the thumbnail's after them. The code
                // reads config index 0 as the video entry and index 1 as the thumbnail entry,
                // matching that order.
                val exts = mutableListOf<String>()
                exts.addAll(list2)
                exts.addAll(list1)
                val config: HttpResult<HttpListBo<UploadConfigBo>> =
                    SelfApiRequest.fetchUploadConfigs(
                        11,
                        exts
                    )
                Logger.log("获取上传文件的配置：$config")
                val list = config.data.list
                // Both configs and both uploads are required. Any missing entry or null url throws
                // IllegalStateException, and the catch turns it into a failed send. The thumbnail
                // is uploaded before the video.
                val entity1 = list?.getOrNull(1) ?: throw IllegalStateException("上传缩略图失败")
                val url1 = GroupUploadFileManager.uploadSingleFile(path1, entity1)
                    ?: throw IllegalStateException("上传缩略图失败")
                file.videoThumbUrl = url1
                Logger.log("上传缩略图完成：$url1")
                val entity2 = list?.getOrNull(0) ?: throw IllegalStateException("上传视频失败")
                val url2 = GroupUploadFileManager.uploadSingleFile(path2, entity2)
                    ?: throw IllegalStateException("上传视频失败")
                file.videoUrl = url2
                msg.msgBody = JsonUtils.toJson(
                    IMMessageBodyBo(
                        width = file.width,
                        height = file.height,
                        size = file.size,
                        urlImage = file.videoThumbUrl,
                        url = url2,
                        time = file.time,
                    )
                )

                msg.uploadFile = file
                DBMessageUtils.updateMessage(msg)
                checkUploadNext(true)
                Logger.log("上传视频完成：$url2")
            } catch (e: Exception) {
                Logger.log("获取上传文件的配置失败：" + e.message)
                checkUploadNext(false)
            }
        }
    }

    /**
     * 上传单个文件
     */
    suspend fun uploadSingleFile(filepath: String, configType: Int): String? {
        var url: String? = null
        // The config request and the upload both run on Dispatchers.IO. Each return@withContext
        // only leaves the block, so url stays null when the response fails or holds no config. An
        // empty upload result is also turned into null.
        withContext(Dispatchers.IO) {
            val resp = SelfApiRequest.getUploadConfigs(configType, filepath)
            if (!resp.isSuccess) {
                return@withContext
            }
            val list = resp.data.list
            val config = list?.getOrNull(0)
            if (config == null) return@withContext
            url = uploadSingleFileWithConfig(filepath, config)
            if (TextUtils.isEmpty(url)) {
                url = null
            }
        }
        return url
    }

    /**
     * Blocking: putObject returns its result directly, which is why the suspend wrappers call this
     * on Dispatchers.IO. A new COSClient is built on every call, with the md5 of the file path as
     * its last argument. Timeouts are 30000 ms, with up to 2 retries.
     */
    fun doUploadSingleFile(filepath: String, entity: UploadConfigBo): String? {
        // 设置上传配置
        val config = COSConfig()
        config.setEndPoint(entity.point)
        config.setConnectionTimeout(30000)
        config.setSocketTimeout(30000)
        config.setMaxRetryCount(2)
        config.setMaxConcurrentCount(2)

        // 初始化上传器
        val cosUploader = COSClient(
            GlobalContext.getContext(),
            entity.appId,
            config,
            Md5Util.md5(filepath)
        )

        // 初始化上传请求类
        val request = PutObjectRequest()
        request.setBucket(entity.bucketName)
        request.setCosPath(entity.url)
        request.setSrcPath(filepath) //本地文件路径
        request.setSign(entity.sign)
        Logger.log("doUploadSingleFile url: " + entity.url)
        Logger.log("doUploadSingleFile fullUrl: " + entity.fullUrl)
        // 注册进度回调
        request.setListener(UploadProgressListener())

        // 请求标记
        request.setRequestTag("0")
        val taskResult = cosUploader.putObject(request)
        val accessUrl = taskResult.access_url
        val code = taskResult.code
        val msg = taskResult.msg
        Logger.log("doUpload result code=%d; msg=%s; access_url: %s", code, msg, accessUrl)
        Logger.log("doUpload url=\$" + taskResult.url + ", sourceUrl=" + taskResult.source_url)

        // Code 0 means success. The value returned is the config's key, not access_url, so callers
        // store that key as the file's url.
        return if (code == 0) {
            // 上传成功，返回配置中的 key
            entity.key
        } else {
            // 上传失败
            null
        }
    }

    /**
     * Only progress is logged; the success and failure callbacks do nothing, and the result is
     * read from putObject's return value instead.
     */
    class UploadProgressListener : IUploadTaskListener {
        override fun onProgress(request: COSRequest, complete: Long, target: Long) {
            // Integer percentage: 512 of 2048 bytes logs 25. A target of 0 throws
            // ArithmeticException from the Long division.
            Logger.log("upload progress: " + (100 * complete / target))
        }

        override fun onSuccess(request: COSRequest, result: COSResult) {
        }

        override fun onFailed(request: COSRequest, result: COSResult) {
        }
    }

    /**
     * Lets coroutines running on Dispatchers.Main call the blocking doUploadSingleFile without
     * blocking the main thread. The method returns whatever that call returns, either the config
     * key or null.
     */
    suspend fun uploadSingleFileWithConfig(
        filepath: String,
        entity: UploadConfigBo
    ): String? {
        var url: String? = null
        withContext(Dispatchers.IO) {
            url = doUploadSingleFile(filepath, entity)
        }
        return url
    }

}
