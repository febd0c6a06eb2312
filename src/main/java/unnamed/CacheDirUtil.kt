/*
 * Resolves cache folders on demand. getCacheDir builds on getAppCacheDir's choice between the
 * external and internal cache. Both folder getters create their directory with mkdirs before
 * returning it.
 */
package unnamed

import android.content.Context
import android.os.Environment
import java.io.File

/**
 * Cache directories: named folders under the app cache, and a shared folder on external storage
 * that outlives a reinstall.
 */
object CacheDirUtil {

    /**
     * The folder [name] under the app cache directory, created when missing.
     */
    @JvmStatic
    fun getCacheDir(context: Context, name: String): File {
        val dir = File(getAppCacheDir(context), name)
        // mkdirs also creates missing parents, so a nested name such as "a/b" works in one call.
        if (!dir.exists()) dir.mkdirs()
        return dir
    }

    /**
     * The external app cache when storage is mounted, else the internal one.
     */
    @JvmStatic
    fun getAppCacheDir(context: Context): File = context.externalCacheDir ?: context.cacheDir

    /**
     * The shared "tencent" folder on external storage, or null when storage is not mounted.
     */
    @JvmStatic
    fun getTencentCacheDir(context: Context): File? {
        // Any state other than mounted returns null before the storage root is touched, and that
        // includes read-only mounted.
        if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) return null
        val dir = File(Environment.getExternalStorageDirectory(), "tencent")
        if (!dir.exists()) dir.mkdirs()
        return dir
    }
}
