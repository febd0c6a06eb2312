/*
 * Maps each URL to a fixed path, the URL's hash plus .zip in a cache directory, so repeat requests
 * for a URL reuse the file while it stays on disk. loadZip checks that path before downloading
 * into it.
 */
package unnamed

import com.cyvaza.common.GlobalContext
import java.io.File

/**
 * The downloaded zip of each dress-up suit, kept in "suit_zip_cache" under its URL's hash.
 */
object SuitZipCache {

    /**
     * The same URL always gives the same hash and path; the path is worked out again on each call.
     */
    private fun cachePath(url: String): String =
        File(CacheDirUtil.getCacheDir(GlobalContext.getContext(), "suit_zip_cache"), "${HashUtil.hash(url)}.zip").absolutePath

    /**
     * The zip already on disk for this URL, or null when it was never downloaded.
     */
    fun cachedFile(url: String?): File? {
        if (url.isNullOrEmpty()) return null
        val path = cachePath(url)
        return if (FileUtils.exists(path)) File(path) else null
    }

    /**
     * The zip for this URL, downloaded first when it is not on disk yet; null when the URL is empty
     * or the download fails.
     */
    suspend fun loadZip(url: String?): File? {
        if (url.isNullOrEmpty()) return null
        cachedFile(url)?.let { return it }
        val path = cachePath(url)
        // The download writes straight to the cache path, and its Boolean result decides between
        // the File and null.
        return if (FileDownloadHelper.downloadToFile(url, path)) File(path) else null
    }
}
