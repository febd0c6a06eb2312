/*
 * Saves a remote image into the public DCIM directory. The image is downloaded into a cache file,
 * or an existing cache file is reused, then optionally watermarked and copied into DCIM under a
 * timestamped name, and finally announced to the media scanner. saveImage runs in GlobalScope on
 * the main dispatcher, so the work is not tied to any caller's lifecycle, while downloadImage and
 * copyFile switch to the IO dispatcher for file and network work. isImageCached and downloadImage
 * both use getDownloadPath, so they agree on which file is the cache.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.text.TextUtils
import com.cyvaza.common.GlobalContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

object ImageSaveHelper {
    /**
     * 保存网络图片
     */
    fun saveImage(imageUrl: String, isAddWatermark: Boolean, watermark: String?) {
        Logger.log("saveImage: $imageUrl")
        val context = GlobalContext.getContext()
        // The toasts and the broadcast run on the main thread, and the suspend calls move the
        // blocking work off it.
        GlobalScope.launch(Dispatchers.Main) {
            val filepath = downloadImage(imageUrl)
            if (filepath == null) {
                // 失败
                Logger.log("saveImage error 1")
                showSaveFailureToast()
            } else {
                // 将图片复制到相册
                val dcimPath = buildDcimFilePath(imageUrl)
                // copyFile reports no result, so success is judged afterwards by whether dcimPath
                // exists.
                copyFile(File(filepath), File(dcimPath), isAddWatermark, watermark)

                // 刷新系统图库
                if (FileUtils.exists(dcimPath)) {
                    val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(File(dcimPath)))
                    context.sendBroadcast(intent)
                    ToastUtils.showToast(context, "图片保存成功")
                } else {
                    Logger.log("saveImage error 2")
                    showSaveFailureToast()
                }
            }
        }
    }

    /**
     * 判断是否缓存
     */
    fun isImageCached(imageUrl: String): Boolean {
        val filepath = getDownloadPath(imageUrl)
        return FileUtils.exists(filepath)
    }

    private fun showSaveFailureToast() {
        // This uses the global context, so callers don't need to pass one.
        val context = GlobalContext.getContext()
        ToastUtils.showToast(context, "图片保存失败")
    }

    private fun buildDcimFilePath(imageUrl: String): String {
        val path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString()
        // The millisecond prefix keeps repeated saves of one URL apart: if getFileNameFromPath
        // gives a.jpg, a save at millis 1234 writes DCIM/1234_a.jpg.
        val timestamp = System.currentTimeMillis()
        val fileName = FileUtils.getFileNameFromPath(imageUrl)
        return "$path/${timestamp}_$fileName"
    }

    /**
     * 获取图片下载路径
     */
    fun getDownloadPath(imageUrl: String): String {
        val filename = FileUtils.getFileName(imageUrl)
        val parent = FileUtils.getDownloadDir()
        // The MD5 prefix gives URLs that share a file name separate cache files.
        val path = Md5Util.md5(imageUrl)
        val fn = "$path$filename"
        Logger.log("filename: $fn")
        return File(parent, fn).absolutePath
    }

    /**
     * 下载图片到 Download 目录
     */
    suspend fun downloadImage(imageUrl: String): String? {
        return withContext(Dispatchers.IO) {
            val filepath = getDownloadPath(imageUrl)
            // A cached file skips the network entirely.
            if (FileUtils.exists(filepath)) {
                return@withContext filepath
            }

            val result = FileDownloadHelper.downloadToFile(imageUrl, filepath)
            // The download counts only if the helper reports success and the file is actually
            // present.
            if (result && FileUtils.exists(filepath)) {
                return@withContext filepath
            }
            null
        }
    }

    private suspend fun copyFile(srcFile: File, destFile: File, isAddWatermark: Boolean, watermark: String?) {
        withContext(Dispatchers.IO) {
            var src = srcFile
            // A watermark is added only when asked for and the text is non-empty, and the copy
            // then uses the watermarked file path.
            if (isAddWatermark && !TextUtils.isEmpty(watermark)) {
                // 添加水印
                val path = WatermarkUtils.addWatermarkToFile(srcFile.path, watermark)
                src = File(path)
            }
            FileUtils.copyFile(src, destFile)
        }
    }
}
