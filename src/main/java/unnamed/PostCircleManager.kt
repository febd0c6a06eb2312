/*
 * Queues and publishes circle posts one at a time. A post that is added while nothing is running
 * and no error is pending starts at once; otherwise it waits in `pendingPosts`. `startPost` checks
 * the post and then routes it. Images go through Luban compression, and videos are first trimmed
 * by `FFmpegHelper`, whose `UploadCallback` resumes the flow. Both end in `uploadData`, which
 * fetches upload configs, uploads each file through a COS client and submits the post. The
 * `isPosting` and `isPostError` flags gate `add`, `next`, `retryPost` and `discardFailedPost`,
 * while `ReleaseCircleEvent` values on `LiveEventBus` report each stage.
 */
package unnamed

import android.graphics.BitmapFactory
import android.text.TextUtils
import android.util.Log
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.zone.CircleDataBo
import com.cyvaza.aichat.data.bo.zone.CircleUploadMediaBo
import com.cyvaza.aichat.data.bo.zone.PostCircleBo
import com.cyvaza.aichat.data.db.CirclePostUtils
import com.cyvaza.common.GlobalContext
import com.cyvaza.common.bo.UploadConfigBo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import top.zibin.luban.Luban
import java.io.File
import java.util.concurrent.LinkedBlockingDeque
import com.tencent.cos.COSClient
import com.tencent.cos.COSConfig
import com.tencent.cos.model.COSRequest
import com.tencent.cos.model.COSResult
import com.tencent.cos.model.PutObjectRequest
import com.tencent.cos.task.listener.IUploadTaskListener

/**
 * Singleton, reached only through the lazily and synchronously created `instance`.
 */
class PostCircleManager private constructor() {

    /**
     * True while a post is being processed; together with `isPostError` it decides whether `add`
     * starts a post or queues it.
     */
    @Volatile
    private var isPosting = false
    /**
     * Stays true after a failure until `retryPost`, `next` or `reset` clears it; while it is set,
     * `add` only queues posts.
     */
    @Volatile
    private var isPostError = false
    /**
     * Makes `checkLocalPosts` load stored posts only once, until `reset` clears it.
     */
    @Volatile
    private var isDbChecked = false

    companion object {
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            PostCircleManager()
        }
    }

    /**
     * Resumes a video post after trimming, with `mediaPaths` expected as [cover, video].
     */
    class UploadCallback(private val mediaPaths: MutableList<String>?, private val manager: PostCircleManager, private val post: PostCircleBo, private val type: Int, private val textContent: String?) : FFmpegHelper.ResultCallback {
        override fun onError(s: String) {
            manager.setPosting(false)
            manager.setPostError(true, 9)
            manager.postReleaseEvent(-1, post)
        }

        /**
         * `removeAt(1)` drops the original video and `add` appends the trimmed file, so [cover,
         * video] becomes [cover, trimmed]. Marking the post as `trimmedPost` lets a later
         * `startPost` of the same object skip trimming.
         */
        override fun onResult(resultFile: String) {
            mediaPaths?.apply {
                removeAt(1)
                add(resultFile)
                post.mediaDatas = this
            }
            manager.trimmedPost = post
            manager.uploadData(post, type, textContent, mediaPaths, post.tprsIdList, post.gId)
        }
    }

    /**
     * Receives the bytes uploaded so far across all files of the post, and the total byte count.
     */
    interface ProgressListener {
        fun onProgress(
            progress: Long,
            max: Long
        )
    }

    /**
     * The post in progress, or the last one that failed; `retryPost` and `discardFailedPost` act
     * on it.
     */
    private var currentPost: PostCircleBo? = null

    @Volatile
    private var trimmedPost: PostCircleBo? = null

    @Volatile
    private var progressListener: ProgressListener? = null

    /**
     * Progress is reported as `completedBytes + currentProgress` against this total. With files of
     * 300 and 200 bytes and the second at 50, that is 350 of 500.
     */
    @Volatile
    private var totalFileSize: Long = 0 //总文件大小(byte)

    @Volatile
    private var currentProgress: Long = 0 //当前文件已上传大小(byte)

    @Volatile
    private var completedBytes: Long = 0 //已上传的文件大小总和

    /**
     * Replaced by a new client for every file in `uploadFile`; `reset` cancels its task tagged
     * "0".
     */
    private var cosService: COSClient? = null

    /**
     * 发布队列
     */
    private val pendingPosts = LinkedBlockingDeque<PostCircleBo>()

    private val imageType = 1
    private val videoType = 2

    /**
     * Reset to -1 before each upload; `notifyProgress` drops totals that are not above it.
     */
    @Volatile
    private var lastProgress = -1L

    /**
     * Event codes used here: 0 when posting starts, 2 when the server accepts, 1 after cleanup
     * with the server data, and -1 on failure.
     */
    private fun postReleaseEvent(event: Int, post: PostCircleBo? = null, result: CircleDataBo? = null) {
        LiveEventBus.get("release_circle", ReleaseCircleEvent::class.java).post(ReleaseCircleEvent(event, post, result))
    }

    /**
     * Takes the tail of the deque, so the most recently added post runs first. After enqueuing A
     * and then B, B is taken first.
     */
    fun pollLastPost() = pendingPosts.pollLast()

    fun isPostErrorFlag() = isPostError

    fun isPostingFlag() = isPosting

    /**
     * 判断媒体是否合法
     */
    private fun isValidMedia(s: String): Boolean {
        // Missing files fail. A `.gif` passes only above 20 MB, any other existing file passes,
        // and a failed size check falls through to true.
        if (!BitmapSaver.isFileExist(s)) {
            return false
        }
        try {
            // gif 只有超过 20MB 才返回 true
            if (s.endsWith(".gif")) {
                return File(s).length() > 20 * 1024 * 1024
            }
        } catch (e: Exception) {
        }
        return true
    }

    fun isOnlyText(): Boolean? {
        return currentPost?.isOnlyText
    }

    /**
     * 重置属性
     */
    fun reset() {
        // Drops queued posts, cancels trims and the COS task tagged "0", and clears every flag and
        // `currentPost`.
        pendingPosts.clear()
        try {
            FFmpegHelper.instance.cancelAll()
            cosService?.cancelTask("0")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        setPosting(false)
        setPostError(false, 2)
        setDbChecked(false)
        currentPost = null
    }

    /**
     * 获取一个发布任务
     */
    private fun next() {
        Logger.d("1 - next() - isPosting = $isPosting, isPostError = $isPostError")
        // Both flags are cleared first, so the `!isPosting` check below always holds and the next
        // queued post, if any, starts.
        setPosting(false)
        setPostError(false, 4)
        Logger.d("2 - next() - isPosting = $isPosting, isPostError = $isPostError")
        if (!isPosting) {
            val postBean = pollLastPost()
            if (postBean != null) {
                setPosting(true)
                setPostError(false, 5)
                Logger.d("next() - 发布动态任务")
                startPost(postBean)
            } else {
                Logger.d("next() - 发布动态任务结束")
            }
        } else {
            Logger.d("next() - 有任务正在执行")
        }
    }

    /**
     * 压缩图片
     */
    private fun compressAndUpload(circlePostBean: PostCircleBo, type: Int, textContent: String?, mediaPaths: MutableList<String>?) {
        // Runs on the IO dispatcher. `ignoreBy(100)` leaves files below Luban's 100 KB threshold
        // uncompressed.
        GlobalScope.launch(Dispatchers.IO) {
            val resultPaths = ArrayList<String>()
            try {
                Luban.with(AppContext.getContext()).load(mediaPaths).ignoreBy(100).filter {
                    isValidMedia(it)
                }
                    .get()?.forEach {
                        resultPaths.add(it.absolutePath)
                        Log.d("DellDell", "path = $it")
                    }
            } catch (e: Exception) {
                // If compression throws, the original paths are uploaded instead.
                mediaPaths?.let { resultPaths.addAll(it) }
                Log.e("DellDell", "onLubanCompress() - $e")
            } finally {
                // In `finally`, so the upload proceeds whether or not compression succeeded.
                uploadData(circlePostBean, type, textContent, resultPaths, circlePostBean.tprsIdList, circlePostBean.gId)
            }
        }
    }

    @Synchronized
    private fun setDbChecked(isDbChecked: Boolean) {
        this.isDbChecked = isDbChecked
    }

    fun setProgressListener(progressListener: ProgressListener?) {
        this.progressListener = progressListener
    }

    @Synchronized
    private fun setPostError(isPostError: Boolean, where: Int) {
        // `where` is only logged, marking which call site changed the flag.
        this.isPostError = isPostError
        Logger.d("where = $where, isPostError = $isPostError")
    }

    @Synchronized
    private fun setPosting(isPosting: Boolean) {
        this.isPosting = isPosting
    }

    /**
     * 上传文本和图片
     */
    private fun uploadData(circlePostBean: PostCircleBo, type: Int, textContent: String?, mediaPaths: List<String>?, tprsIdList: List<Long>?, gId: Long?) {
        httpRequest {
            setLoader {
                val mediaInfoList = ArrayList<CircleUploadMediaBo>()
                mediaPaths?.forEach { filePath ->
                    val options = BitmapFactory.Options()
                    options.inJustDecodeBounds = true
                    BitmapFactory.decodeFile(filePath, options)
                    val attachment = CircleUploadMediaBo(type, null, null, options.outWidth, options.outHeight, filePath)
                    mediaInfoList.add(attachment)
                }
                // Progress counters are reset per post, before any file is uploaded.
                totalFileSize = calcFileSize(mediaInfoList)
                currentProgress = 0L
                completedBytes = 0L
                lastProgress = -1
                Logger.d("mAllTotalFileSize = $totalFileSize")
                var urlList: MutableList<String>? = null
                mediaPaths?.let {
                    if (it.isNotEmpty()) {
                        val fileNameList: List<String> = it.map { img -> BitmapSaver.getFileName(img) }
                        val apiResult = SelfApiRequest.fetchUploadConfigs(15, fileNameList)
                        val list = apiResult.data.list
                        // One config per file is required. A missing list or a count mismatch
                        // throws and ends the loader.
                        if (list.isNullOrEmpty() || list.size != it.size) {
                            throw ApiException(-1, "获取图片上传信息失败")
                        }
                        // Uploads run one after another in path order; a null result throws via
                        // `error()`, so no partial list reaches the server.
                        urlList = ArrayList(it.indices.map { index ->
                            uploadFile(it[index], list[index]) ?: error("上传图片失败：$index")
                        })
                    }
                }
                // Each returned key is stored on the media entry at the same position.
                urlList?.forEach { s ->
                    mediaInfoList[urlList!!.indexOf(s)].urlKey = s
                }
                // 视频：第一个为封面图，第二个为视频
                if (type == videoType && urlList != null && urlList!!.size == 2) {
                    val imgUrl = urlList!![0]
                    val videoUrl = urlList!![1]
                    val attachment = mediaInfoList[0]
                    attachment.filepath = null
                    attachment.urlKey = videoUrl
                    attachment.urlKeyImg = imgUrl
                    mediaInfoList.clear()
                    mediaInfoList.add(attachment)
                }
                CircleRepository.postCircle(textContent, mediaInfoList, tprsIdList, gId)
            }
            // Emits 2 at once, then after 500 ms deletes the stored record, clears state, emits 1
            // with the server result and moves to the next post.
            setOnSuccess { result ->
                EventTracker.reportStatusPostSuccess()
                postReleaseEvent(2)
                AppContext.postDelayed({
                    CirclePostUtils.delete(circlePostBean.dbId)
                    setPosting(false)
                    setPostError(false, 7)
                    currentPost = null
                    Logger.d("发布成功...")
                    postReleaseEvent(1, circlePostBean, result.data)
                    next()
                }, 500L)
            }
            setOnError { code, message ->
                Logger.d("发布出现异常...error = $message")
                // Leaves the manager idle and in error, with `currentPost` kept so `retryPost` or
                // `discardFailedPost` can act on it.
                setPosting(false)
                setPostError(true, 8)
                postReleaseEvent(-1)
            }
        }
    }

    @Synchronized
    private fun notifyProgress() {
        // Combines finished files with the partial progress of the current file.
        val total = completedBytes + currentProgress
        val max = totalFileSize
        Logger.d("total progress : ($total, $max)")
        if (total <= lastProgress) {
            return
        }
        progressListener?.onProgress(total, max)
    }

    /**
     * 添加发布任务
     */
    fun add(data: PostCircleBo) {
        Logger.d("add() - isPosting = $isPosting, isPostError = $isPostError")
        // A post starts immediately only when idle and error-free. After a failure, new posts wait
        // until a retry or discard advances the queue.
        if (!isPostError && !isPosting) {
            setPosting(true)
            setPostError(false, 1)
            Logger.d("没有任务在执行，开始进行发送")
            startPost(data)
        } else {
            Logger.d("有任务正在执行，进入队列等待...")
            enqueue(data)
        }
    }

    fun enqueue(data: PostCircleBo) {
        // Appends at the tail, which is also where `next` takes from.
        pendingPosts.add(data)
    }

    /**
     * 检查DB是否有保存的数据
     */
    fun checkLocalPosts() {
        if (isDbChecked) {
            Logger.d("checkDBPost() - 已经检查过本地数据")
            return
        }
        // Set before loading, so repeated calls return early even if loading throws.
        isDbChecked = true
        Logger.d("checkDBPost() - isPosting = $isPosting, isPostError = $isPostError")
        val postList = CirclePostUtils.getPostList()
        postList.let {
            // Stored posts join the queue, and start if nothing is running.
            pendingPosts.addAll(it)
        }
        if (!isPosting) {
            next()
        }
    }

    fun isPostValid(circlePostBean: PostCircleBo): Boolean {
        val paths = circlePostBean.mediaDatas
        // Rejected only when there is no media, no text and no positive `gId`. Empty text with no
        // media and `gId` = 5 passes.
        if ((paths.isNullOrEmpty() && TextUtils.isEmpty(circlePostBean.textContext)) && (circlePostBean.gId == null || circlePostBean.gId!! <= 0L))
            return false
        // Any listed media file that no longer exists rejects the whole post.
        paths?.forEach { if (!BitmapSaver.isFileExist(it)) return false }
        return true
    }

    fun discardFailedPost() {
        // Acts only after a failure while idle: it deletes the failed post's stored record and
        // starts the next queued post.
        if (!isPosting && isPostError) {
            currentPost?.let {
                CirclePostUtils.delete(it.dbId)
                next()
            }
        }
    }

    private fun uploadVideo(path: String?, startTime: Int, endTime: Int, imagePaths: MutableList<String>?, post: PostCircleBo, type: Int, textContent: String?) {
        // `toString()` turns a null path into the text "null" before trimming.
        FFmpegHelper.instance.cutVideo(path.toString(), startTime, endTime, UploadCallback(imagePaths, this, post, type, textContent))
    }

    fun startPost(circlePostBean: PostCircleBo) {
        // Assigned before validation, so an invalid post can still be retried or discarded.
        currentPost = circlePostBean
        if (!isPostValid(circlePostBean)) {
            setPosting(false)
            setPostError(true, 6)
            postReleaseEvent(-1, circlePostBean)
            return
        }
        val type = circlePostBean.type
        val textContent = circlePostBean.textContext
        val imagePaths = circlePostBean.mediaDatas?.toMutableList()
        val startTime = circlePostBean.startTime
        val endTime = circlePostBean.endTime
        Logger.d("发布中...")
        postReleaseEvent(0, circlePostBean)
        when (type) {
            imageType -> compressAndUpload(circlePostBean, type, textContent, imagePaths)
            // Identity comparison: a retried post that was already trimmed reuses its replaced
            // media list instead of trimming again.
            videoType -> if (circlePostBean === trimmedPost) {
                uploadData(circlePostBean, type, textContent, imagePaths, circlePostBean.tprsIdList, circlePostBean.gId)
            } else {
                uploadVideo(imagePaths?.get(1), startTime, endTime, imagePaths, circlePostBean, type, textContent)
            }
            else -> uploadData(circlePostBean, type, textContent, imagePaths, circlePostBean.tprsIdList, circlePostBean.gId)
        }
    }

    /**
     * Sums the file sizes of all entries; a null list gives 0.
     */
    private fun calcFileSize(mediaList: MutableList<CircleUploadMediaBo>?): Long = mediaList?.sumOf { BitmapSaver.getFileSize(it.filepath) } ?: 0

    /**
     * Blocks until `putObject` finishes. Each file gets its own client, keyed by a hash of its
     * path.
     */
    private fun uploadFile(filePath: String, configBo: UploadConfigBo): String? {
        val clientConfig = COSConfig()
        clientConfig.setEndPoint(configBo.point)
        clientConfig.setConnectionTimeout(30000)
        clientConfig.setSocketTimeout(30000)
        // Two retries, two concurrent transfers, and 30-second connect and socket timeouts.
        clientConfig.setMaxRetryCount(2)
        clientConfig.setMaxConcurrentCount(2)
        cosService = COSClient(GlobalContext.getContext(), configBo.appId, clientConfig, HashUtil.hash(filePath))
        val uploadRequest = PutObjectRequest()
        uploadRequest.setBucket(configBo.bucketName)
        uploadRequest.setCosPath(configBo.url)
        uploadRequest.setSrcPath(filePath)
        uploadRequest.setSign(configBo.sign)
        uploadRequest.setListener(object : IUploadTaskListener {
            override fun onProgress(
                cosRequest: COSRequest,
                current: Long,
                total: Long
            ) {
                // Bytes of this file only; earlier files are counted in `completedBytes`.
                currentProgress = current
                notifyProgress()
            }

            override fun onFailed(cosRequest: COSRequest?, result: COSResult?) {

            }

            override fun onSuccess(cosRequest: COSRequest?, result: COSResult?) {

            }
        })
        // The tag "0" is what `reset` passes to `cancelTask`.
        uploadRequest.setRequestTag("0")
        val result = cosService?.putObject(uploadRequest)
        val accessUrl = result?.access_url
        val code = result?.code
        Logger.d("doUpload result code=%d; msg=%s; access_url: %s", code, result?.msg, accessUrl)
        // Code 0 counts as success: the file's size moves into `completedBytes` and the config
        // key, not the access URL, is returned.
        return if (code != null && code == 0) {
            val cloudPath = configBo.key
            val fileSize = BitmapSaver.getFileSize(filePath)
            currentProgress = 0L
            completedBytes += fileSize
            notifyProgress()
            cloudPath
        } else {
            // On failure the partial progress is dropped and null makes the caller throw.
            currentProgress = 0L
            notifyProgress()
            null
        }
    }

    fun retryPost() {
        // Resends the failed `currentPost` only when idle and in the error state.
        if (!isPosting && isPostError && currentPost != null) {
            setPosting(true)
            setPostError(false, 3)
            startPost(currentPost!!)
        }
    }
}
