/*
 * Adds an image to the user's emoticon collection on the server, starting from a chat message or a
 * local file. handleEmoticonMessage sends type 31 messages to a detail lookup. Other messages are
 * checked against the limits, and an image that is too large is downloaded and compressed, with
 * GIFs handled apart from other images. Compressed files reach addEmoticon through uploadPath.
 * addEmoticon uploads the file, sends its URL and MD5, and reports back through the callback,
 * posting an EmoticonChangeEvent when data came back. The limit fields are object-wide state that
 * only addMsgEmoticon refreshes.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.im.EmotionInfoDataBo
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.cyvaza.aichat.data.sp.AppSettingSp
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.UploadConfigBo
import com.wetoo.aichat.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlin.math.ceil

object EmoticonHelper {
    /**
     * Defaults used until loadEmoticonConf overwrites the three maxima. The minima are never
     * overwritten. The size limit is in bytes: 2097152 is 2 × 1048576, the MB constant used in the
     * GIF logs.
     */
    private var imgWidthMax = 500
    private var imgHeightMax = 500
    private var minImgDimension = 1
    private var imgSizeMax = 2097152
    private var minImgSize = 1

    /**
     * 添加表情，首先收集一些必要参数，然后上传文件拿到url，最后添加表情
     */
    suspend fun addEmoticon(path: String, width: Int, height: Int, size: Long,
                    callback: ((addEmotion: Boolean, success: Boolean, datas: EmotionInfoDataBo?, msg: String?) -> Unit)? = null) {
        try {
            // If the returned list is empty, first() throws; the catch below turns that into the
            // generic error callback. A null list gives a null config, so url stays null.
            val configsResult = SelfApiRequest.getUploadConfigs(21, path)
            val httpListBo: HttpListBo<UploadConfigBo> = configsResult.data
            val configBo = httpListBo.list?.first()

            val url = configBo?.let { UploadHelper.uploadSingleFile(path, it) }
            // Also covers the null url produced when no upload config came back.
            if (TextUtils.isEmpty(url)) {
                onSwitchCallback(false, false, null, AppContext.getString(R.string.add_emoticon_error_toast_txt_1), callback)
                return
            }

            val file = File(path)
            val md5 = HashUtil.md5(file)
            // url cannot be null here because isEmpty returned false. The MD5 is computed from the
            // local file, not from the uploaded copy.
            val emotionInfoResult = ImApi.uploadEmotionInfo(url!!, width, height, size, md5)
            if (emotionInfoResult.isSuccess) {
                // The first flag is true whenever the server answered, and the second reflects
                // isSuccess. Only with returned data does onSwitchCallback post the change event.
                onSwitchCallback(true, true, emotionInfoResult.data, AppContext.getString(R.string.add_emoticon_succ_toast_txt), callback)
            } else {
                onSwitchCallback(true, false, null, emotionInfoResult.errmsg, callback)
            }
        } catch (th: Throwable) {
            th.printStackTrace()
            // Any throwable, from the config request to the MD5, ends in the same error toast,
            // with both flags false.
            onSwitchCallback(false, false, null, AppContext.getString(R.string.add_emoticon_error_toast_txt_1), callback)
        }
    }

    /**
     *  1. 检查消息有效性。上传消息一定是图片消息
     *  2. 图片过大时需要先下载到本地，并压缩
     *  2.1 如果是gif图片，则按gif方式压缩
     *  2.2 非gif图片，用普通方式压缩
     *  2.3 压缩好图片之后，上传图片
     */
    fun addMsgEmoticon(msg: IMMessageBo?, callback: ((addEmotion: Boolean, success: Boolean, datas: EmotionInfoDataBo?, msg: String?) -> Unit)? = null) {
        if (!isValidMsgEmoticon(msg)) {
            notifyResult(false, false, null, AppContext.getString(R.string.add_emoticon_error_toast_txt_1), callback)
            return
        }
        // Loaded before the size and dimension checks so that they and the later compression use
        // the current server limits.
        loadEmoticonConf()
        val url = msg?.getBody()?.url
        val width = msg?.getBody()?.width
        val height = msg?.getBody()?.height
        val size = msg?.getBody()?.size
        // Repeats the null checks from isValidMsgEmoticon so the values can be used as non-null.
        if (url == null || width == null || height == null || size == null) {
            notifyResult(false, false, null, AppContext.getString(R.string.add_emoticon_error_toast_txt_1), callback)
            return
        }
        // The size check runs first. Failing either check sends the image to compression and a
        // fresh file upload instead of registering the message's own image.
        if (!isSizeValid(size)) {
            Logger.i(AppContext.getString(R.string.add_emoticon_size_too_large_toast_txt))
            compressUrl(url, width, height, size, callback)
            return
        }

        if (!isDimensionValid(width, height)) {
            Logger.i("图片宽高过大")
            compressUrl(url, width, height, size, callback)
            return
        }
        // Only an image already within all limits is registered by message key, with no upload.
        requestAddMsgEmoticon(msg, callback)
    }

    /**
     * The server looks the emoticon up by msgIdKey, and an empty key is sent when msg is null.
     * onSuccess and onError call notifyResult directly, without switching to the main thread.
     */
    private fun requestAddMsgEmoticon(msg: IMMessageBo?, callback: ((addEmotion: Boolean, success: Boolean, datas: EmotionInfoDataBo?, msg: String?) -> Unit)? = null) {
        requestWithoutOwner({
            loader {
                ImApi.getEmotionInfo(msg?.msgIdKey ?: "")
            }
            onSuccess {
                val addStatus = true
                val addSuccess = true
                val addData = it.data
                val addToast = AppContext.getString(R.string.add_emoticon_succ_toast_txt)
                notifyResult(addStatus, addSuccess, addData, addToast, callback)
            }
            // An error still reports addEmotion as true and success as false, passing the server
            // message as the toast.
            onError { _, msg ->
                notifyResult(true, false, null, msg, callback)
            }
        }, true)
    }

   /**
    * Returns a target side length, not a factor; the result is used as both the width and the
    * height for GIF scaling. Both sides are compared with imgWidthMax. For 300×450 it returns 300.
    * For 1200×800, ceil(1200/500) = 3, so it returns 400.
    */
   private  fun getScaleFactor(width: Int, height: Int): Int {
        val scaleFactor: Int
        if (width < imgWidthMax && height < imgWidthMax) {
            return width
        }
        if (width > height) {
            scaleFactor = ceil(width * 1.0f / imgWidthMax).toInt()
            return width / scaleFactor
        } else {
            scaleFactor = ceil(height * 1.0f / imgWidthMax).toInt()
            return height / scaleFactor
        }
    }

    /**
     * Number of parts the file must shrink by to fit imgSizeMax. For example, 5,000,000 bytes
     * gives ceil(2.38) = 3, any size from 1 up to the limit gives 1, and 0 gives 0.
     */
    fun getSizeCompressRatio(fileSize: Long): Int {
        return ceil(fileSize * 1.0f / imgSizeMax).toInt()
    }

    fun isDimensionValid(width: Int, height: Int): Boolean {
        // The minimum is exclusive and the maximum inclusive, so a side of exactly 1 fails and a
        // side of exactly 500 passes under the defaults.
        return width > minImgDimension && width <= imgWidthMax && height > minImgDimension && height <= imgHeightMax
    }

    fun isSizeValid(size: Long): Boolean {
        // With minImgSize at 1, an image of 0 or 1 byte is rejected.
        return size > minImgSize && size <= imgSizeMax
    }

    private fun notifyResult(addStatus: Boolean, addSuccess: Boolean, addData: EmotionInfoDataBo?, addToast: String?, callback: ((addEmotion: Boolean, success: Boolean, datas: EmotionInfoDataBo?, msg: String?) -> Unit)? = null) {
        // An event is posted only when data exists. It carries addSuccess, so an unsuccessful
        // result with data would still be broadcast.
        if (addStatus && addData != null) {
            postEmoticonChange(addSuccess, listOf(addData))
        }
        callback?.invoke(addStatus, addSuccess, addData, addToast)
    }

    /**
     * Only the size is checked here. width and height are ignored because prepareAndUpload
     * re-reads the real dimensions from the file.
     */
    fun compressLocalImage(path: String, width: Int, height: Int, size: Long,
                           callback: ((addEmotion: Boolean, success: Boolean, datas: EmotionInfoDataBo?, msg: String?) -> Unit)? = null) {
        if (size > imgSizeMax) {
            ImageCompressor.compressImage(path, object : ImageCompressor.CompressCallback {
                override fun onSuccess(file: File) {
                    prepareAndUpload(file, callback)
                }

                override fun onFailure(error: String) {
                    onSwitchCallback(false, false, null, AppContext.getString(R.string.add_emoticon_error_toast_txt_1), callback)
                }
            })
        } else {
            prepareAndUpload(File(path), callback)
        }
    }

    fun onCommonCompressorUrl(url: String, width: Int, height: Int, size: Long,
                              callback: ((addEmotion: Boolean, success: Boolean, datas: EmotionInfoDataBo?, msg: String?) -> Unit)? = null) {
        // The download is blocking, so it runs on IO. A null path throws at !! and, like a failed
        // download, ends in the error callback. compressLocalImage then runs on this IO thread.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val localPath = ImageFileManager.downloadImage(url)
                compressLocalImage(localPath!!, width, height, size, callback)
            } catch (e: Exception) {
                Logger.e(e)
                onSwitchCallback(false, false, null, AppContext.getString(R.string.add_emoticon_error_toast_txt_1), callback)
            }
        }
    }

    fun compressPath(path: String, width: Int, height: Int, size: Long,
                     callback: ((addEmotion: Boolean, success: Boolean, datas: EmotionInfoDataBo?, msg: String?) -> Unit)? = null) {
        // GIFs must keep their frames, so they take the GIF scaler. Everything else goes through
        // ImageCompressor and bitmap rescaling.
        if (ImageCompressUtils.isGif(path)) {
            compressGifFile(path, width, height, size, callback)
        } else {
            compressLocalImage(path, width, height, size, callback)
        }
    }

    fun compressUrl(url: String, width: Int, height: Int, size: Long,
                    callback: ((addEmotion: Boolean, success: Boolean, datas: EmotionInfoDataBo?, msg: String?) -> Unit)? = null) {
        // Same split as compressPath, but the type is judged from the URL and the image is
        // downloaded first.
        if (ImageCompressUtils.isGif(url)) {
            onGifCompressorUrl(url, width, height, size, callback)
        } else {
            onCommonCompressorUrl(url, width, height, size, callback)
        }
    }

    /**
     * Used only when a scaled GIF is still over imgSizeMax. It cuts the file by the size ratio
     * without changing the passed dimensions. Output files are named by millisecond timestamp in
     * the temp directory.
     */
    private fun compressGifExtreme(path: String, oWidth: Int, oHeight: Int, oSize: Long,
                           callback: ((addEmotion: Boolean, success: Boolean, datas: EmotionInfoDataBo?, msg: String?) -> Unit)? = null) {
        Logger.i("进入极限压缩GIF图片模式...")
        Logger.d("origin oWidth = $oWidth, oHeight = $oHeight")
        val MB = 1048576.0
        Logger.d("origin size: ${oSize * 1.0 / MB} MB")
        val outPath = BitmapSaver.getTempDir() + "/tmp_${System.currentTimeMillis()}.gif"
        val compressSuccess = ImageCompressUtils.compressGifToSize(FileInputStream(path), FileOutputStream(outPath), getSizeCompressRatio(oSize))
        Logger.d("压缩结果：$compressSuccess")
        if (compressSuccess) {
            val compressFile = File(outPath)
            var compressSize = compressFile.length()
            Logger.d("compress true size: ${compressSize * 1.0 / MB} MB")
            // The reported size is capped at imgSizeMax while the file itself is uploaded
            // unchanged, so the size sent to the server never exceeds the limit.
            if (compressSize > imgSizeMax) {
                compressSize = imgSizeMax.toLong()
            }
            Logger.d("compress size: ${compressSize * 1.0 / MB} MB")
            uploadPath(outPath, oWidth, oHeight, compressSize, callback)
        } else {
            onSwitchCallback(false, false, null, AppContext.getString(R.string.add_emoticon_error_toast_txt_1), callback)
        }
    }

    fun compressGifFile(path: String, oWidth: Int, oHeight: Int, oSize: Long,
                        callback: ((addEmotion: Boolean, success: Boolean, datas: EmotionInfoDataBo?, msg: String?) -> Unit)? = null) {
        Logger.d("origin oWidth = $oWidth, oHeight = $oHeight")
        val MB = 1048576.0
        Logger.d("origin size: ${oSize * 1.0 / MB} MB")
        val outPath = BitmapSaver.getTempDir() + "/tmp_${System.currentTimeMillis()}.gif"
        val inputStream = FileInputStream(path)
        val outputStream = FileOutputStream(outPath)
        // The same value is passed for both target sides. For 1200×800, the GIF is scaled toward
        // 400×400 under the default limits.
        val scaleFactor = getScaleFactor(oWidth, oHeight)
        val compressSuccess = ImageCompressUtils.compressGifScaled(inputStream, outputStream, scaleFactor, scaleFactor)
        Logger.d("压缩结果：$compressSuccess")
        if (compressSuccess) {
            // Reads only the header of the scaled GIF, so the real output dimensions are known
            // without decoding its pixels.
            val options = BitmapFactory.Options().apply {
                inJustDecodeBounds = true
            }
            BitmapFactory.decodeFile(outPath, options)
            val width = options.outWidth
            val height = options.outHeight
            Logger.d("width = $width, height = $height")
            val compressFile = File(outPath)
            val compressSize = compressFile.length()
            Logger.d("compress true size: ${compressSize * 1.0 / MB} MB")
            if (compressSize > imgSizeMax) {
                Logger.i("GIF图片缩放之后还是过大，转入极限压缩模式")
                // The scaled file, not the original, becomes the input. That way the extreme pass
                // starts from the smaller file and its actual dimensions.
                compressGifExtreme(outPath, width, height, compressSize, callback)
                return
            }
            Logger.d("compress size: ${compressSize * 1.0 / MB} MB")
            uploadPath(outPath, width, height, compressSize, callback)
        } else {
            onSwitchCallback(false, false, null, AppContext.getString(R.string.add_emoticon_error_toast_txt_1), callback)
        }
    }

    fun onGifCompressorUrl(url: String, width: Int, height: Int, size: Long,
                           callback: ((addEmotion: Boolean, success: Boolean, datas: EmotionInfoDataBo?, msg: String?) -> Unit)? = null) {
        // Same download-then-compress pattern as onCommonCompressorUrl, but the downloaded file
        // goes to the GIF path.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val localPath = ImageFileManager.downloadImage(url)
                compressGifFile(localPath!!, width, height, size, callback)
            } catch (e: Exception) {
                Logger.e(e)
                onSwitchCallback(false, false, null, AppContext.getString(R.string.add_emoticon_error_toast_txt_1), callback)
            }
        }
    }

    /**
     * Type 31 messages never reach here through handleEmoticonMessage, so only type 2 image
     * messages with a URL and all three body values pass. The same values are read again by the
     * caller.
     */
    fun isValidMsgEmoticon(msg: IMMessageBo?): Boolean {
        if (msg == null) return false
        // 只能添加图片消息
        if (msg.msgType != 2) return false
        val url = msg.getBody()?.url
        if (TextUtils.isEmpty(url)) return false
        val width = msg.getBody()?.width
        val height = msg.getBody()?.height
        val size = msg.getBody()?.size
        if (width == null || height == null || size == null) return false
        Logger.d("width = $width, height = $height, size = $size, url = $url")
        return true
    }

    private fun prepareAndUpload(file: File, callback: ((addEmotion: Boolean, success: Boolean, datas: EmotionInfoDataBo?, msg: String?) -> Unit)? = null) {
        val options = BitmapFactory.Options()
        // A bounds-only decode fills outWidth and outHeight without allocating the bitmap, so the
        // check costs no pixel memory.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(file.path, options);
        val cWidth = options.outWidth
        val cHeight = options.outHeight
        if (isDimensionValid(cWidth, cHeight)) {
            uploadPath(file.path, cWidth, cHeight, file.length(), callback)
        } else {
            val bitmap = BitmapFactory.decodeFile(file.path)
            val xBm: Bitmap
            // Landscape images are scaled by width to imgWidthMax. Square and portrait images are
            // fitted into an imgWidthMax box; imgHeightMax is not used for either.
            if (cWidth > cHeight) {
                val scaleBm: Bitmap = ViewBitmapUtils.scaleBitmapByWidth(bitmap, imgWidthMax)
                xBm = scaleBm
            } else {
                val scaleBm: Bitmap = ViewBitmapUtils.scaleBitmapToSize(bitmap, imgWidthMax, imgWidthMax)
                xBm = scaleBm
            }
            // The rescaled bitmap is saved as PNG, and its dimensions and byte length are read
            // back from disk. This means the values uploaded match the saved file, not the
            // estimates.
            val localUrl = BitmapSaver.getTempDir() + "/tmp_${System.currentTimeMillis()}.png"
            ViewBitmapUtils.saveBitmap(localUrl, xBm)
            val newOptions = BitmapFactory.Options()
            newOptions.inJustDecodeBounds = true
            BitmapFactory.decodeFile(localUrl, newOptions);
            uploadPath(localUrl, newOptions.outWidth, newOptions.outHeight, File(localUrl).length(), callback)
        }
    }

    private fun onSwitchCallback(addStatus: Boolean, addSuccess: Boolean, addData: EmotionInfoDataBo?, addToast: String?,
                         callback: ((addEmotion: Boolean, success: Boolean, datas: EmotionInfoDataBo?, msg: String?) -> Unit)? = null) {
        // Moves the callback and the event onto the main thread, since most callers of this method
        // run on IO coroutines or compressor callbacks.
        GlobalScope.launch(Dispatchers.Main) {
            if (addStatus && addData != null) {
                postEmoticonChange(addSuccess, listOf(addData))
            }
            callback?.invoke(addStatus, addSuccess, addData, addToast)
        }
    }

    private fun uploadPath(path: String, width: Int, height: Int, size: Long,
                   callback: ((addEmotion: Boolean, success: Boolean, datas: EmotionInfoDataBo?, msg: String?) -> Unit)? = null) {
        // addEmoticon suspends, so each upload is launched as its own IO coroutine on GlobalScope.
        // Its result arrives only through the callback.
        GlobalScope.launch(Dispatchers.IO) {
            addEmoticon(path, width, height, size, callback)
        }
    }

    fun postEmoticonChange(addSucc: Boolean, datas: List<EmotionInfoDataBo>) {
        // Subscribers listening on this key receive the success flag together with the list of
        // added emoticons.
        LiveEventBus.get("emoticon_change_key", EmoticonChangeEvent::class.java).post(EmoticonChangeEvent(addSucc, datas))
    }


    private fun saveEmoticon(
        msg: IMMessageBo?,
        callback: ((addEmotion: Boolean, success: Boolean, datas: EmotionInfoDataBo?, msg: String?) -> Unit)?
    ) {
        // The eilId and the msgIdKey are passed through even when null. The request then decides
        // how to handle missing values.
        val eilId = msg?.getBody()?.eilId
        requestWithoutOwner({
            loader {
                ImApi.getEmotionDetail(eilId, msg?.msgIdKey)
            }
            onSuccess {
                val addStatus = true
                val addSuccess = true
                val addData = it.data
                val addToast = AppContext.getString(R.string.add_emoticon_succ_toast_txt)
                notifyResult(addStatus, addSuccess, addData, addToast, callback)
            }
            onError { _, msg ->
                notifyResult(true, false, null, msg, callback)
            }
        }, true)
    }

    fun handleEmoticonMessage(
        msg: IMMessageBo?,
        callback: ((addEmotion: Boolean, success: Boolean, datas: EmotionInfoDataBo?, msg: String?) -> Unit)?
    ) {
        // A null message has a null type, so it falls through to addMsgEmoticon, which rejects it
        // with the error callback.
        if (msg?.msgType == 31) {
            saveEmoticon(msg, callback)
        } else {
            addMsgEmoticon(msg, callback)
        }
    }

    private fun loadEmoticonConf() {
        val conf = AppSettingSp.getEmotionConfBo()
        // Without a stored config the previous values stay in place, either the defaults or
        // whatever an earlier call loaded. The minimum limits are never changed here.
        if (conf != null) {
            this.imgWidthMax = conf.imgWidthMax
            this.imgHeightMax = conf.imgHeightMax
            this.imgSizeMax = conf.imgSizeMax
        }
    }
}
