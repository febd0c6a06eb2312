/*
 * Static helpers for java.io.File paths, exposed to Java through @JvmStatic. Checks for existence,
 * size and type go through exists or getFileName, so a null or empty path gives false, 0 or ""
 * instead of throwing. Each directory getter except the cache one runs dir on every call, which
 * creates the folder and returns its absolute path. App files go to external storage when
 * getExternalFilesDir returns a folder, otherwise to internal files. Several names are aliases
 * that return another helper's result unchanged.
 */
package unnamed

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Environment
import com.cyvaza.common.GlobalContext
import java.io.File
import java.io.FileOutputStream
import java.text.DecimalFormat

/**
 * File paths and checks used across the app: app directories, names and extensions, sizes,
 * copying and saving bitmaps.
 */
object FileUtils {

    @JvmStatic
    fun exists(path: String?): Boolean = !path.isNullOrEmpty() && File(path).exists()

    /**
     * The !! is reached only after exists has ruled out null. A directory exists but gives false
     * here.
     */
    @JvmStatic
    fun isFileExists(path: String?): Boolean = exists(path) && File(path!!).isFile

    @JvmStatic
    fun isFileExist(path: String?): Boolean = isFileExists(path)

    @JvmStatic
    fun isValidFile(path: String?): Boolean = isFileExists(path) && File(path!!).length() > 0

    /**
     * A path that names an existing file on this device (not a url).
     */
    @JvmStatic
    fun isValidPath(path: String?): Boolean = isLocalFile(path) && isFileExists(path)

    @JvmStatic
    fun isLocalFile(path: String?): Boolean =
        !path.isNullOrEmpty() && !path.startsWith("http://") && !path.startsWith("https://") && File(path).exists()

    /**
     * Compares the extension without regard to case, so "a.PNG" counts as an image. The file's
     * content is never read.
     */
    @JvmStatic
    fun isImage(path: String?): Boolean =
        getExtension(path).lowercase() in setOf("jpg", "jpeg", "png", "gif", "webp", "bmp", "heic")

    @JvmStatic
    fun size(path: String?): Long = if (exists(path)) File(path!!).length() else 0

    @JvmStatic
    fun getFileSize(path: String?): Long = size(path)

    @JvmStatic
    fun describe(path: String?): String = "$path exists=${exists(path)} size=${size(path)}"

    /**
     * The last path segment, without any url query.
     */
    @JvmStatic
    fun getFileName(path: String?): String = path.orEmpty().substringBefore('?').substringAfterLast('/')

    @JvmStatic
    fun getFileNameFromPath(path: String?): String = getFileName(path)

    /**
     * Encodes only the name and drops the folder part, so "dir/a b.png" gives "a%20b.png".
     */
    @JvmStatic
    fun encodePath(path: String?): String = Uri.encode(getFileName(path))

    /**
     * The extension without the dot, or "" when the name has none.
     */
    @JvmStatic
    fun getExtension(path: String?): String {
        // Looks at the name alone, so dots in folder names or in a url query never count:
        // "dir.v2/a.tar.gz?x=1" gives "gz", and "dir.v2/readme" gives "".
        val name = getFileName(path)
        return if (name.contains('.')) name.substringAfterLast('.') else ""
    }

    @JvmStatic
    fun getFileExtension(path: String?): String = getExtension(path)

    /**
     * The extension with its dot, or "" when the name has none.
     */
    @JvmStatic
    fun getFileSuffix(path: String?): String = getExtension(path).let { if (it.isEmpty()) "" else ".$it" }

    @JvmStatic
    fun getCacheDirPath(): String = GlobalContext.getContext().cacheDir.absolutePath

    @JvmStatic
    fun cacheDir(): String = getCacheDirPath()

    @JvmStatic
    fun getTempDirPath(): String = dir(File(GlobalContext.getContext().cacheDir, "temp"))

    @JvmStatic
    fun getTempDir(): String = getTempDirPath()

    @JvmStatic
    fun getSaveDir(): String = dir(File(appFilesDir(), "save"))

    @JvmStatic
    fun getImageDir(): String = dir(File(appFilesDir(), Environment.DIRECTORY_PICTURES))

    @JvmStatic
    fun getDownloadDir(): String = dir(File(appFilesDir(), Environment.DIRECTORY_DOWNLOADS))

    @JvmStatic
    fun deleteFile(path: String?): Boolean = exists(path) && File(path!!).delete()

    @JvmStatic
    fun copyFile(src: File, destPath: String): Boolean = copyFile(src, File(destPath))

    @JvmStatic
    fun copyFile(src: File, dest: File): Boolean {
        if (!src.exists()) return false
        dest.parentFile?.mkdirs()
        // With overwrite on, an existing dest file is replaced. An IO error is thrown to the
        // caller rather than returned as false.
        src.copyTo(dest, true)
        return true
    }

    /**
     * Writes the bitmap as PNG, or JPEG when the path ends in .jpg/.jpeg; false when it fails.
     */
    @JvmStatic
    @JvmOverloads
    fun saveBitmap(bitmap: Bitmap?, path: String, quality: Int = 100): Boolean {
        if (bitmap == null) return false
        val file = File(path)
        file.parentFile?.mkdirs()
        // The format follows the target name: "shot.JPG" becomes JPEG, while "shot.webp" or a name
        // with no extension becomes PNG. PNG ignores quality.
        val format = if (getExtension(path).lowercase() in setOf("jpg", "jpeg")) Bitmap.CompressFormat.JPEG else Bitmap.CompressFormat.PNG
        return try {
            // compress returns false when encoding fails, and errors on open or write land in the
            // catch. use closes the stream in both cases.
            FileOutputStream(file).use { bitmap.compress(format, quality, it) }
        } catch (e: Exception) {
            Logger.e(e)
            false
        }
    }

    @JvmStatic
    fun save(bitmap: Bitmap?, path: String): Boolean = saveBitmap(bitmap, path)

    /**
     * The playing time of an audio file in milliseconds, 0 when it can't be read.
     */
    @JvmStatic
    fun getAudioDuration(path: String): Long {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(path)
            // The duration comes back as text; a missing or non-numeric value becomes 0.
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0
        } catch (e: Exception) {
            Logger.e(e)
            0
        } finally {
            retriever.release()
        }
    }

    /**
     * A byte count as B/KB/MB/GB with up to two decimals.
     */
    @JvmStatic
    fun getFormatSize(size: Double): String {
        // The pattern #.## trims trailing zeros, so 1536 gives "1.5KB" and 2048 gives "2KB". The
        // decimal mark follows the default locale.
        val format = DecimalFormat("#.##")
        return when {
            size < 1024 -> format.format(size) + "B"
            size < 1024 * 1024 -> format.format(size / 1024) + "KB"
            size < 1024 * 1024 * 1024 -> format.format(size / 1024 / 1024) + "MB"
            else -> format.format(size / 1024 / 1024 / 1024) + "GB"
        }
    }

    private fun appFilesDir(): File =
        GlobalContext.getContext().getExternalFilesDir(null) ?: GlobalContext.getContext().filesDir

    private fun dir(file: File): String {
        file.mkdirs()
        return file.absolutePath
    }
}
