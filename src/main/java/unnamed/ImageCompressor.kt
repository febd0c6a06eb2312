/*
 * Runs a single file through Luban on a background thread and hands the outcome back on the main
 * looper. A missing file fails at once with a message. Otherwise the original size is recorded and
 * CompressResultHandler compares it with Luban's output before calling CompressCallback.
 * needsCompression is Luban's filter: it turns away missing files and GIFs of 20 MB or less.
 */
package unnamed

import android.text.format.Formatter
import com.cyvaza.common.GlobalContext
import android.os.Handler
import android.os.Looper
import top.zibin.luban.Luban
import java.io.File
import java.io.IOException

/**
 * Images go through Luban, and the caller gets back whichever file is smaller: the original
 * or the compressed one.
 */
object ImageCompressor {

    /**
     * maxSize goes straight to Luban's ignoreBy threshold. The callback is called exactly once, on
     * the main thread, except on the early missing-file path, which calls it on the calling
     * thread.
     */
    fun compressImage(path: String, callback: CompressCallback, maxSize: Int = 100) {
        if (!path.let { FileUtils.exists(it) }) {
            callback.onFailure("图片不存在")
            return
        }
        val originSize = path.let { FileUtils.size(it) }
        Logger.log("compress origin size: ${Formatter.formatFileSize(GlobalContext.getContext(), originSize)}")
        val handler = CompressResultHandler(callback, originSize, path)
        val luban = Luban.with(GlobalContext.getContext())
            .load(listOf(path))
            .ignoreBy(maxSize)
            .filter {
                checkCompressible(it)
            }
        // Compressed off the main thread; the result is handed back on it.
        Thread {
            // Only IOException becomes a failure Result. When Luban returns an empty list,
            // firstOrNull gives null, and onSuccess turns that into a failure message.
            val result = try { Result.success(luban.get().firstOrNull()) } catch (e: IOException) { Result.failure(e) }
            Handler(Looper.getMainLooper()).post {
                result.onSuccess { handler.onSuccess(it) }.onFailure { handler.onError(it) }
            }
        }.start()
    }

    private fun checkCompressible(p: String): Boolean {
        return needsCompression(p)
    }

    fun needsCompression(path: String): Boolean {
        if (!path.let { FileUtils.exists(it) }) {
            return false
        }
        return try {
            if (path.endsWith(".gif")) {
                // 20 * 1024 * 1024 = 20,971,520 bytes, so a GIF is compressed only when it is
                // larger than that. Files that are not GIFs are always accepted.
                return File(path).length() > 20 * 1024 * 1024
            }
            true
        } catch (e: Exception) {
            true
        }
    }

    private class CompressResultHandler(
        private val callback: CompressCallback,
        private val originalSize: Long,
        private val path: String
    ) {
        fun onSuccess(p0: File?) {
            Logger.log("compressImage onSuccess: ${p0?.absoluteFile}")
            p0?.let {
                val originalSize = originalSize
                val callback = callback
                val path = path
                it.run {
                    val compressedSize = FileUtils.size(absolutePath)
                    Logger.log("compress result size: ${Formatter.formatFileSize(GlobalContext.getContext(), compressedSize)}")
                    // Equal sizes keep the compressed file. The original is used only when it is
                    // strictly smaller.
                    if (originalSize < compressedSize) {
                        Logger.log("使用原始的")
                        callback.onSuccess(File(path))
                    } else {
                        Logger.log("使用压缩后的")
                        callback.onSuccess(it)
                    }
                }
                // Gives let a non-null result, so the elvis branch runs only when p0 is null.
                true
            } ?: callback.onFailure("图片压缩错误")
        }

        /**
         * The message appends the throwable's message, which prints as "null" when there is none.
         */
        fun onError(p0: Throwable?) {
            callback.onFailure("图片压缩错误: ${p0?.message}")
        }
    }

    interface CompressCallback {
        fun onSuccess(file: File)
        fun onFailure(errorMessage: String)
    }
}
