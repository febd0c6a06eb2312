/*
 * init must run before proxyUrl, or reading the lateinit cacheDir throws. proxyUrl only builds a
 * name: the hash of the url plus its extension, so a url ending in .mp4 gives hash.mp4, and one
 * without an extension gives the bare hash.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import java.io.File

/**
 * Media cache: maps a remote media url to its file in the app's video cache directory; the
 * returned url is a file url whose path is that cache file.
 */
object ProxyServerHolder {

    private lateinit var cacheDir: File

    fun init(context: Context) {
        cacheDir = File(context.cacheDir, "video_cache")
        cacheDir.mkdirs()
    }

    fun get(): ProxyServerHolder = this

    fun proxyUrl(url: String): String {
        val ext = MimeTypeMap.getFileExtensionFromUrl(url)
        val name = if (ext.isNullOrEmpty()) HashUtil.hash(url) else HashUtil.hash(url) + "." + ext
        return Uri.fromFile(File(cacheDir, name)).toString()
    }
}
