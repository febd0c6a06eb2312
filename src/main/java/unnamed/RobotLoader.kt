/*
 * Two entry points feed the same Callback. The asset load answers at once on the caller's thread.
 * The URL load runs on an IO coroutine, unpacks into a per-URL cache folder when no .atlas file is
 * there yet, and posts the outcome to the activity's UI thread. Finding an .atlas file in that
 * folder is what counts as cached.
 */
package unnamed

import android.app.Activity
import com.badlogic.gdx.files.FileHandle
import com.cyvaza.aichat.data.bo.robot.RobotBo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.Request
import java.io.File
import java.util.zip.ZipInputStream

/**
 * Loads the Spine files of a Mars figure: the built-in default figure, or an outfit zip from a URL,
 * which is downloaded once into the cache and unpacked there. The callback gets the figure's
 * size config with the .atlas and .json files, on the main thread.
 */
object RobotLoader {

    interface Callback {
        fun onSuccess(robotBo: RobotBo, atlasFileHandle: FileHandle, jsonFileHandle: FileHandle)
        fun onError(code: Int, error: String)
    }

    /**
     * 默认火星人: the files shipped in the app's assets.
     */
    fun load(activity: Activity, callback: Callback) {
        // Never fails and ignores activity; the callback runs before load returns.
        callback.onSuccess(RobotRenderer.getRobotBo(), FileHandle("robot/robot.atlas"), FileHandle("robot/robot.json"))
    }

    fun load(activity: Activity, zipUrl: String, callback: Callback) {
        GlobalScope.launch(Dispatchers.IO) {
            // The same URL always gives the same folder name, so a later load reuses the unpacked
            // files.
            val dir = File(CacheDirUtil.getCacheDir(activity, "robot"), HashUtil.hash(zipUrl))
            try {
                if (findFile(dir, ".atlas") == null) {
                    download(zipUrl, dir)
                }
            } catch (e: Exception) {
                // Removes any partly unpacked folder, so the next load downloads again; the
                // lookups below then find nothing, and onError gets -1.
                dir.deleteRecursively()
            }
            val atlas = findFile(dir, ".atlas")
            val json = findFile(dir, ".json")
            activity.runOnUiThread {
                if (atlas == null || json == null) {
                    callback.onError(-1, "火星人形象加载失败")
                } else {
                    callback.onSuccess(RobotRenderer.getRobotBo(), FileHandle(atlas), FileHandle(json))
                }
            }
        }
    }

    private fun download(zipUrl: String, dir: File) {
        val response = HttpClientProvider.client.newCall(Request.Builder().url(zipUrl).build()).execute()
        ZipInputStream(response.body!!.byteStream()).use { zip ->
            var entry = zip.nextEntry
            while (entry != null) {
                val file = File(dir, entry.name)
                // An entry such as ../x resolves outside dir and throws, which load catches and
                // turns into onError.
                if (!file.canonicalPath.startsWith(dir.canonicalPath + File.separator)) {
                    throw SecurityException("Invalid zip entry: ${entry.name}")
                }
                if (entry.isDirectory) {
                    file.mkdirs()
                } else {
                    // Also creates dir itself on the first file, since nothing else makes it.
                    file.parentFile?.mkdirs()
                    file.outputStream().use { zip.copyTo(it) }
                }
                entry = zip.nextEntry
            }
        }
    }

    /**
     * Returns the first match in walk order, and null when dir does not exist.
     */
    private fun findFile(dir: File, suffix: String): File? =
        dir.walkTopDown().firstOrNull { it.isFile && it.name.endsWith(suffix) }
}
