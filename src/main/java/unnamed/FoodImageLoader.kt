/*
 * Caches food icons as files in a foodImages cache folder, each named by HashUtil.hash of the icon
 * string. download returns the cached file at once when it is present. Otherwise it claims the
 * icon in the downloading map, fetches it with OkHttp and writes it through a temporary file.
 * isDownloading lets callers skip icons that are already being fetched.
 */
package unnamed

import com.cyvaza.common.GlobalContext
import okhttp3.Request
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * Food icons for the feeding game, kept in the cache under a hash of the icon path. download blocks,
 * so it is called off the main thread.
 */
object FoodImageLoader {

    private val downloading = ConcurrentHashMap<String, Boolean>()

    fun getLocalPath(icon: String): String {
        val dir = CacheDirUtil.getCacheDir(GlobalContext.getContext(), "foodImages")
        if (!dir.exists()) dir.mkdirs()
        return File(dir, HashUtil.hash(icon)).absolutePath
    }

    fun isDownloading(icon: String): Boolean = downloading.containsKey(icon)

    /**
     * Returns the cached file, downloading it first if needed; null when the download fails or
     * another download of the same icon is still running.
     */
    fun download(icon: String): File? {
        val file = File(getLocalPath(icon))
        if (file.exists()) return file
        // putIfAbsent is atomic, so when two threads ask for the same icon only one downloads. The
        // other gets null now and can ask again later.
        if (downloading.putIfAbsent(icon, true) != null) return null
        try {
            val response = HttpClientProvider.client.newCall(Request.Builder().url(icon.toFullImageUrl()).build()).execute()
            if (!response.isSuccessful) return null
            // Written to a .tmp file and renamed, so a partial file never counts as cached.
            val tempFile = File("${file.absolutePath}.tmp")
            tempFile.outputStream().use { response.body!!.byteStream().copyTo(it) }
            tempFile.renameTo(file)
            return file
        } catch (e: Exception) {
            return null
        } finally {
            downloading.remove(icon)
        }
    }
}
