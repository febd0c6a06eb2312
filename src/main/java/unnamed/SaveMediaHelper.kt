/*
 * Saves a remote video into the public DCIM folder and reports the outcome with a toast. The
 * public downLoadVideo runs on the IO dispatcher and derives a local cache path from the proxy URL
 * for the same address. It hands that path to the private overload, which builds a unique file
 * name and measures any cached bytes. downloadWithProgress then either copies the cached file,
 * when its length matches the server's Content-Length, or streams the response into a .tmp file
 * that is renamed on completion, and finally asks the media scanner to index the result. Success
 * is judged only by whether the returned file exists afterward.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.text.TextUtils
import com.cyvaza.common.GlobalContext.getContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.Request
import okio.BufferedSource
import okio.buffer
import okio.sink
import java.io.File

/**
 * 保存媒体资源到系统相册
 */
object SaveMediaHelper {
    /**
     * 保存视频到系统相册
     *
     * @param url 文件路径
     * @param cachePath 缓存路径
     */
    private fun downLoadVideo(url: String, cachePath: String): File? {
        // Appending the current time before hashing gives each call a new name, so saving the same
        // URL twice yields two files instead of overwriting one.
        val fileName = HashUtil.hash(url + System.currentTimeMillis()) + getFileSuffix(true, url)
        Logger.debug("DownVideo() -  1")
        val cacheFile = File(cachePath)
        // Stays 0 when nothing is cached, which sends downloadWithProgress to the network path
        // unless the server reports a zero length.
        var cachedLength: Long = 0
        if (cacheFile.exists()) {
            Logger.info("视频文件已存在")
            cachedLength = cacheFile.length()
        }
        Logger.debug("DownVideo() -  2")

        return downloadWithProgress(url, cacheFile, cachedLength, fileName)
    }

    fun downLoadVideo(url: String) {
        GlobalScope.launch(Dispatchers.IO) {
            // The proxy URL only supplies the cache file location; the download itself still
            // requests the original url.
            val proxyUrl = ProxyServerHolder.get().proxyUrl(url)
            val cachePath = Uri.parse(proxyUrl).path
            Logger.info("cachePath = $cachePath")
            if (cachePath != null) {
                val resultFile = downLoadVideo(url, cachePath)
                Logger.info("resultFile $resultFile")

                GlobalScope.launch(Dispatchers.Main) {
                    val context = getContext()
                    // downloadWithProgress returns its target path even after a caught failure, so
                    // the file's existence, not a null check, decides which toast appears.
                    if (resultFile != null && resultFile.exists()) {
                        ToastUtils.show(context, "保存成功")
                    } else {
                        ToastUtils.show(context, "保存失败")
                    }
                }

            }
        }
    }

    /**
     * Returns the DCIM target path on every outcome; errors are logged and swallowed, so callers
     * must check whether the file exists.
     */
    private fun downloadWithProgress(
        mediaUrl: String,
        cacheFile: File,
        cachedLength: Long,
        fileName: String
    ): File {
        val tPath = File(
            Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM
            ),
            fileName
        )
        // 临时下载文件，结束后删除
        var tempFile: File? = null
        Logger.info("保存视频路径：" + tPath.absolutePath)
        try {
            Logger.debug("DownVideo() -  3")
            val client = HttpClientProvider.client
            val request: Request = Request.Builder()
                .url(mediaUrl)
                .build()
            val response = client.newCall(request).execute()
            // A non-2xx status throws here and falls into the catch below, leaving no file
            // written.
            check(response.isSuccessful) { "HTTP ${response.code}" }
            val responseBody = response.body!!
            // 视频文件总大小
            val totalSize = responseBody.contentLength()
            Logger.debug("DownVideo() -  4")
            val result: BufferedSource

            //开始判断和下载
            if (cachedLength == totalSize) { //确定已下载完成，进行视频文件复制
                Logger.info("已完成下载，直接复制到目标文件夹")
                FileUtils.copyFile(cacheFile, tPath.path)
            } else {
                Logger.debug("需要下载")
                //长度不一致，重新下载
                result = responseBody.source()
                // Writing to a sibling .tmp file keeps a partial download from appearing under the
                // final name.
                tempFile = File(tPath.absolutePath + ".tmp")
                val bufferedSink = tempFile.sink().buffer()
                var totalBytesRead = 0L
                val bufferSize = (1024 * 4).toLong()
                while (true) {
                    // Each pass reads at most 4096 bytes into the sink's buffer and pushes full
                    // segments to disk; -1 marks the end of the body.
                    val readCount = result.read(bufferedSink.buffer(), bufferSize)
                    bufferedSink.emitCompleteSegments()

                    if (readCount == -1L) {
                        break
                    } else {
                        totalBytesRead += readCount
                        // Example: with totalSize 8192, one 4096-byte read gives 50 and a second
                        // gives 100.
                        val percent = (100 * totalBytesRead / totalSize).toInt()
                        Logger.info("progress: $percent")
                    }
                }

                bufferedSink.writeAll(result)
                bufferedSink.flush()

                bufferedSink.close()

                // 下载完成后重命名成保存的文件名
                val realFile = File(tPath.absolutePath)
                tempFile.renameTo(realFile)
            }

            // 通知图库更新
            val currentContext = getContext()
            // Scanning is requested on both the copy and download paths so the video shows up in
            // the gallery.
            currentContext.sendBroadcast(
                Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(tPath)
                )
            )
        } catch (e: Exception) {
            Logger.debug("下载视频 e = $e")
        } finally {
            // After a successful rename the .tmp path no longer exists, so this only removes
            // leftovers from a download that failed midway.
            tempFile?.delete()
        }
        return tPath
    }


    /**
     * Returns a dotted extension taken from the URL's last path segment. For videos any real
     * extension is kept and the "jpg" default becomes "mp4". For images only jpg, png, gif, jpeg
     * or webp pass, and anything else becomes "jpg".
     */
    private fun getFileSuffix(isVideo: Boolean, url: String): String {
        var expandName = "jpg"
        val lastSegment = if (TextUtils.isEmpty(url)) "" else Uri.parse(url).lastPathSegment ?: ""
        if (!TextUtils.isEmpty(url) && lastSegment.contains(".")) {
            // The suffix is whatever follows the last dot of the last path segment, e.g. "v.mov" gives "mov"; with no dot
            // it stays "jpg", which becomes "mp4" for videos.
            val split = lastSegment.split("\\.".toRegex()).toTypedArray()
            val splitSize = split.size
            if (splitSize > 1) {
                expandName = split[splitSize - 1]
            }
        }
        Logger.info("url = $url, expandName = $expandName")
        expandName = if (isVideo) {
            // A video URL that really ends in ".jpg" is also mapped to ".mp4", since it cannot be
            // told apart from the default.
            if (TextUtils.equals(expandName, "jpg")) {
                "mp4"
            } else {
                expandName
            }
        } else {
            if (TextUtils.equals(expandName, "jpg") ||
                TextUtils.equals(expandName, "png") ||
                TextUtils.equals(expandName, "gif") ||
                TextUtils.equals(expandName, "jpeg") ||
                TextUtils.equals(expandName, "webp")
            ) {
                expandName
            } else {
                "jpg"
            }
        }
        return ".$expandName"
    }

}
