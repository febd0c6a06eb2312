/*
 * Downloads SVGA animation files and their audio into a svga_cache directory. Each file is named
 * by a hash of its URL plus .svga or .mp3. downloadAnim starts a coroutine on the main dispatcher
 * that fetches the animation file and then the audio, in order, while downloadFile does the
 * network and disk work on IO. mDownloadingMap is shared by every call and marks a URL as busy for
 * the length of its download, so a second request for that URL returns false.
 */
package unnamed

import com.cyvaza.aichat.data.bo.SVGAAnimBo
import com.cyvaza.common.GlobalContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request
import okio.buffer
import okio.sink
import java.io.File
import java.util.concurrent.ConcurrentHashMap

object SVGAFileDownloadHelper {
    /**
     * 正在下载的文件
     */
    private val mDownloadingMap = ConcurrentHashMap<String, Boolean>()

    /**
     * 下载动画的SVGA文件和音频文件
     */
    fun downloadAnim(animBo: SVGAAnimBo) {
        GlobalScope.launch(Dispatchers.Main) {
            downloadSvgaFile(animBo.svga)
            downloadSvgaAudioFile(animBo.audio)
        }
    }

    /**
     * 在 IO 调度器上下载文件
     *
     * @param url         远程文件地址
     * @param savedPath   文件保存到的本地路径
     * @return            是否下载成功（同一地址正在下载时返回 false）
     */
    suspend fun downloadFile(
        url: String, savedPath: String
    ): Boolean = withContext(Dispatchers.IO) {
        // This early return sits outside the try, so it leaves the flag set by the download
        // already running.
        if (mDownloadingMap[url] == true) return@withContext false

        mDownloadingMap[url] = true

        try {
            // The body goes to savedPath plus .tmp first, and the file appears at savedPath only
            // through the rename after the full write.
            val tempFile = "$savedPath.tmp"
            Logger.log("download start")
            // 创建临时文件
            val file = File(tempFile)
            if (file.exists()) {
                file.delete()
            }
            Logger.log("downloadFile create file: ${file.createNewFile()}")

            val response = HttpClientProvider.client
                .newCall(Request.Builder().url(url).build())
                .execute()
            Logger.log("response code: ${response.code}")
            if (!response.isSuccessful) {
                response.close()
                file.delete()
                return@withContext false
            }

            // A missing body throws here, and the catch below logs it and makes the call return
            // false.
            val responseBody = response.body!!
            Logger.log("contentLength: ${responseBody.contentLength()}")

            val buffer = file.sink().buffer()

            val source = responseBody.source()
            var bytesRead: Long

            bytesRead = source.read(buffer.buffer, 8192)
            while (bytesRead != -1L) {
                bytesRead = source.read(buffer.buffer, 8192)
            }
            buffer.writeAll(source)
            // flush writes out the bytes the read loop gathered into buffer.buffer before the sink
            // is closed.
            buffer.flush()
            buffer.close()

            // 重命名临时文件为目标文件
            val targetFile = File(savedPath)
            file.renameTo(targetFile)

            Logger.log("download success")
            return@withContext true
        } catch (e: Throwable) {
            e.printStackTrace()
            Logger.log("download error: ${e.message}, url=$url")
        } finally {
            // Runs on success, on the non-2xx return and on exceptions, so the URL can always be
            // requested again afterwards.
            mDownloadingMap.remove(url)
        }

        // Reached only after a caught exception, because the success and non-2xx paths return
        // earlier.
        false
    }

    /**
     * 下载音频文件
     */
    suspend fun downloadSvgaAudioFile(fileUrl: String): String? {
        // Gives the local path on success. It gives null when the download failed or the same URL
        // was already downloading.
        val path = getAudioPath(fileUrl)
        val isSuccess = downloadFile(fileUrl, path)
        return if (isSuccess) path else null
    }

    /**
     * 下载SVGA文件
     */
    suspend fun downloadSvgaFile(fileUrl: String): String? {
        val path = getSvgaPath(fileUrl)
        val isSuccess = downloadFile(fileUrl, path)
        return if (isSuccess) path else null
    }

    /**
     * 根据文件地址，获取本地缓存地址。
     */
    fun getAudioPath(
        url: String
    ): String = File(getCacheDir2(), "${HashUtil.hash(url)}.mp3").absolutePath

    /**
     * Both file types share this directory, and only the extension keeps a URL's audio and
     * animation files apart.
     */
    fun getCacheDir2() = CacheDirUtil.getCacheDir(GlobalContext.getContext(), "svga_cache")

    /**
     * 根据文件地址，获取SVGA缓存地址。
     */
    fun getSvgaPath(
        url: String
    ): String = File(getCacheDir2(), "${HashUtil.hash(url)}.svga").absolutePath

}
