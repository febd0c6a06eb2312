/*
 * Downloads a URL with the shared OkHttp client into a temp file and renames it to the
 * destination, reporting success as a Boolean instead of throwing. The cache helpers build a path
 * from HashUtil.hash of the URL inside a per-kind cache directory. They return any file already
 * there, and otherwise return the file only when downloadToFile succeeds.
 */
package unnamed

import com.cyvaza.common.GlobalContext
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import okio.buffer
import okio.sink

/**
 * 文件下载助手：为svga格式和其他文件格式，提供下载和缓存
 */
object FileDownloadHelper {

    /**
     * Holds a true entry per URL while its download runs, so a concurrent call for the same URL
     * returns false at once; the entry is removed once the attempt ends, whether it succeeded or
     * failed.
     */
    private val downloadingMap = ConcurrentHashMap<String, Boolean>()

    suspend fun downloadToFile(url: String, destPath: String): Boolean {
        return withContext(Dispatchers.IO) {
            if (downloadingMap[url] == true) {
                Logger.info("文件下载中: $url")
                return@withContext false
            }

            downloadingMap[url] = true

            Logger.info("下载文件：$url")
            // Any exception inside is caught here, including the error() raised for a non-2xx
            // status, so the call yields false and still reaches the map removal below.
            val result = runCatching {
                // Writing to destPath.tmp means the final path only appears after the body has
                // been copied; a leftover temp file from an earlier failed attempt is deleted
                // first.
                val downloadFile = "$destPath.tmp"
                Logger.info("download start")
                val file = File(downloadFile)
                if (file.exists()) {
                    // 清理失败的下载文件
                    file.delete()
                }
                Logger.info("downloadFile create file: ${file.createNewFile()}")
                // http请求下载文件
                val client = HttpClientProvider.client
                val request = Request.Builder().url(url).build()
                val response = client.newCall(request).execute()
                Logger.info("response code: ${response.code}")
                if (!response.isSuccessful) {
                    response.close()
                    error("response code: ${response.code}")
                }
                val responseBody = response.body!!
                Logger.info("contentLength: ${responseBody.contentLength()}")
                val source = responseBody.source()
                val sink = file.sink().buffer()
                // Pulls the body in chunks of up to 8192 bytes into the sink's buffer until the
                // source reports -1.
                while (source.read(sink.buffer, 8192L) != -1L) {}
                sink.writeAll(source)
                sink.flush()
                sink.close()
                // 重命名文件
                file.renameTo(File(destPath))
                Logger.info("download success")
            }.onFailure {
                it.printStackTrace()
                Logger.info("download error: ${it.message}, url=$url")
            }.isSuccess

            downloadingMap.remove(url)

            return@withContext result
        }
    }

    /**
     * 下载随机头像的svga文件到本地缓存目录
     */
    suspend fun downloadRandIconFile(url: String): File? {
        Logger.info("downloadRandIconFile: $url")
        var path = getSvgaCachePath(url)

        // A file already at the cache path is returned with no request; null means the download
        // failed or the same URL was already in flight.
        if (FileUtils.exists(path)) {
            return File(path)
        }

        if (downloadToFile(url, path)) {
            return File(path)
        }

        return null
    }

    suspend fun downloadSplashAdFile(url: String): File? {
        Logger.info("downloadFile: $url")

        var path = getAdFileCachePath(url)

        if (FileUtils.exists(path)) {
            return File(path)
        }

        if (downloadToFile(url, path)) {
            return File(path)
        }

        return null
    }

    fun getAnimsCacheDir(): File {
        return CacheDirUtil.getCacheDir(GlobalContext.getContext(), "anims_cache")
    }

    fun getSvgaCachePath(url: String): String {
        val svgaName = HashUtil.hash(url)
        return File(getAnimsCacheDir(), "${svgaName}.svga").absolutePath
    }

    fun getAdFileCacheDir(): File {
        return CacheDirUtil.getCacheDir(GlobalContext.getContext(), "ad_file_cache")
    }

    fun getAdFileCachePath(url: String): String {
        val fileName = HashUtil.hash(url)
        // Unlike the svga path, the extension here comes from the URL, so the ad file is named by
        // the hash plus that extension.
        val ext = FileUtils.getExtension(url)
        return File(getAdFileCacheDir(), "${fileName}.${ext}").absolutePath
    }
}
