/*
 * Wraps RxFFmpeg to trim and shrink videos. cutVideo runs on an IO coroutine. Clips over
 * MAX_DURATION_SECONDS are trimmed by stream copy, and CutListener then feeds the output into
 * compressIfLarge. Shorter clips go to compressIfLarge directly, which either returns the path
 * untouched or starts a re-encode whose CompressListener reports the temp output. FFmpegCmdSp
 * keeps a per-path count of running commands: it is raised before each runCommand, lowered by the
 * listeners, and a path already at MAX_CONCURRENT_CMDS is refused.
 */
package unnamed

import android.media.MediaMetadataRetriever
import android.util.Log
import io.microshow.rxffmpeg.RxFFmpegInvoke
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File

class FFmpegHelper private constructor() {

    interface ProgressCallback {
        fun onProgress(progress: Int)
    }

    interface ResultCallback {
        fun onResult(path: String)
        fun onError(message: String)
    }

    /**
     * Volatile so a listener set or cleared on one thread is seen by notifyProgress and
     * CompressListener running on another.
     */
    @Volatile
    private var mProgressListener: ProgressCallback? = null

    fun getProgressListener(): ProgressCallback? = mProgressListener

    fun setProgressListener(listener: ProgressCallback?) {
        mProgressListener = listener
    }

    fun compress(srcPath: String, callback: ResultCallback) {
        compressIfLarge(srcPath, callback)
    }


    /**
     * videoStart and videoEnd are seconds passed to ffmpeg -ss/-t and are used only when the clip
     * exceeds the limit. The callback is not switched back to the caller's thread.
     */
    fun cutVideo(srcPath: String, videoStart: Int, videoEnd: Int, callback: ResultCallback) {
        Log.d("ClipVideo", "srcPath = $srcPath")
        GlobalScope.launch(Dispatchers.IO) {
            // Duration is in milliseconds, so the limit is 60 * 1000 = 60000. A 75000 ms clip is
            // trimmed, while a 45000 ms clip, or one whose duration can't be read (0), skips
            // trimming.
            if (extractDuration(srcPath) > MAX_DURATION_SECONDS * 1000) {
                cutWithFfmpeg(srcPath, videoStart, videoEnd, callback)
            } else {
                compressIfLarge(srcPath, callback)
            }
        }
    }

    /**
     * Returns 0 when the metadata has no duration or reading it throws, which cutVideo treats as a
     * short clip.
     */
    private fun extractDuration(srcPath: String): Long {
        try {
            val retriever = MediaMetadataRetriever()
            retriever.setDataSource(srcPath)
            val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            return duration?.toLong() ?: 0L
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0L
    }

    internal fun compressIfLarge(srcPath: String, callback: ResultCallback) {
        Logger.log("onCompress: $srcPath")
        // Threshold is 20 * 1048576 = 20971520 bytes. A missing file has length 0, so its path is
        // returned as-is.
        if (File(srcPath).length() > COMPRESS_THRESHOLD_BYTES) {
            try {
                compressWithFfmpeg(srcPath, callback)
            } catch (e: Throwable) {
                e.printStackTrace()
                Logger.log("runCommCompress error: ${e.message}")
                callback.onResult(srcPath)
            }
        } else {
            callback.onResult(srcPath)
        }
    }

    private fun compressWithFfmpeg(srcPath: String, callback: ResultCallback) {
        val bitrate = getBufferSize()
        Log.d("ClipVideo", "bufSize = $bitrate")
        val fileSuffix = FileUtils.getFileSuffix(srcPath)
        // Output goes to the temp dir, named by the current millis and keeping the source's
        // suffix.
        val savePath = "${FileUtils.getTempDirPath()}/tmp_${System.currentTimeMillis()}$fileSuffix"
        val cmd = buildCompressCommand(srcPath, savePath, bitrate)
        Logger.log("cmd: ${cmd.joinToString("") { "$it " }}")
        // Refuses a path that already has 2 commands counted. Otherwise the count is raised and
        // the matching listener lowers it on finish, cancel or error.
        if (com.cyvaza.aichat.data.sp.FFmpegCmdSp.getFileCmdCount(srcPath) >= MAX_CONCURRENT_CMDS) {
            callback.onError("文件处理错误")
            return
        }
        com.cyvaza.aichat.data.sp.FFmpegCmdSp.onFileCmdStart(srcPath)
        RxFFmpegInvoke.getInstance().runCommand(cmd, CompressListener(srcPath, savePath, this, callback))
    }

    private fun cutWithFfmpeg(srcPath: String, start: Int, end: Int, callback: ResultCallback) {
        val fileSuffix = FileUtils.getFileSuffix(srcPath)
        val savePath = "${FileUtils.getTempDirPath()}/tmp_${System.currentTimeMillis()}$fileSuffix"
        // e.g. start 5 and end 35 give -t 30.
        val duration = end - start
        val cmd = buildCutCommand(srcPath, start, duration, savePath)
        if (com.cyvaza.aichat.data.sp.FFmpegCmdSp.getFileCmdCount(srcPath) >= MAX_CONCURRENT_CMDS) {
            callback.onError("文件处理错误")
            return
        }
        com.cyvaza.aichat.data.sp.FFmpegCmdSp.onFileCmdStart(srcPath)
        RxFFmpegInvoke.getInstance().runCommand(cmd, CutListener(savePath, srcPath, this, callback))
    }

    /**
     * Re-encodes with libx264 at bitrate kbit/s and 10 fps, scaling height to 800 with width
     * following the aspect ratio, using the ultrafast preset. -y overwrites savePath.
     */
    private fun buildCompressCommand(srcPath: String, savePath: String, bitrate: Int): Array<String> {
        return arrayOf(
            "ffmpeg", "-y", "-i", srcPath,
            "-b", "${bitrate}k",
            "-r", "10",
            "-vcodec", "libx264",
            "-vf", "scale=-1:800",
            "-preset", "ultrafast",
            savePath
        )
    }

    /**
     * -c copy copies streams without re-encoding, so the trimmed file still goes through
     * compressIfLarge afterwards.
     */
    private fun buildCutCommand(srcPath: String, start: Int, duration: Int, savePath: String): Array<String> {
        return arrayOf(
            "ffmpeg", "-y", "-i", srcPath,
            "-ss", start.toString(),
            "-t", duration.toString(),
            "-c", "copy",
            savePath
        )
    }

    internal fun notifyProgress(progress: Int) {
        // Negative progress values are reported as 0.
        val value = if (progress < 0) 0 else progress
        mProgressListener?.onProgress(value)
    }

    fun cancelAll() {
        RxFFmpegInvoke.getInstance().exit()
    }

    private fun getBufferSize(): Int {
        // Caps the value at 2048; with BUFFER_SIZE 2000 this yields 2000, giving -b 2000k.
        return if (BUFFER_SIZE < 2048) BUFFER_SIZE else 2048
    }

    companion object {
        private const val MAX_DURATION_SECONDS = 60

        private const val ONE_MB = 1024 * 1024
        private const val COMPRESS_THRESHOLD_BYTES = 20 * ONE_MB
        private const val MAX_SIZE_BYTES = 180 * ONE_MB
        private const val BUFFER_SIZE = 2000
        private const val MAX_CONCURRENT_CMDS = 2

        /**
         * One shared instance is created on first access under a lock, and the private constructor
         * keeps it the only one.
         */
        val instance: FFmpegHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { FFmpegHelper() }

        fun getMaxDurationSec(): Int = MAX_DURATION_SECONDS

        fun getCompressThresholdBytes(): Int = COMPRESS_THRESHOLD_BYTES

        fun getMaxSizeBytes(): Int = MAX_SIZE_BYTES
    }
}
