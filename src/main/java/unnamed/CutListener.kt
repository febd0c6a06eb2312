/*
 * Handles RxFFmpeg callbacks for a trim command. On success the trimmed file at outputPath goes on
 * to FFmpegHelper.compressIfLarge, so the caller's ResultCallback fires only after the size check
 * or compression. Cancel and error go straight to the callback, and each terminal path lowers the
 * source file's FFmpegCmdSp count.
 */
package unnamed

import android.util.Log
import io.microshow.rxffmpeg.RxFFmpegInvoke

internal class CutListener(
    private val outputPath: String,
    private val srcPath: String,
    private val helper: FFmpegHelper,
    private val callback: FFmpegHelper.ResultCallback
) : RxFFmpegInvoke.IFFmpegListener {

    override fun onFinish() {
        Log.d("ClipVideo", "onFinish() - saveFile = $outputPath")
        // The source count is released before compressIfLarge, which counts any new command under
        // outputPath instead.
        com.cyvaza.aichat.data.sp.FFmpegCmdSp.onFileCmdEnd(srcPath)
        helper.compressIfLarge(outputPath, callback)
    }

    override fun onProgress(progress: Int, progressTime: Long) {
        Log.d("ClipVideo", "progress = $progress, progressTime = $progressTime")
        helper.notifyProgress(progress)
    }

    override fun onCancel() {
        Log.d("ClipVideo", "onCancel()")
        com.cyvaza.aichat.data.sp.FFmpegCmdSp.onFileCmdEnd(srcPath)
        callback.onError("取消了")
    }

    override fun onError(message: String) {
        Log.d("ClipVideo", "message = $message")
        com.cyvaza.aichat.data.sp.FFmpegCmdSp.onFileCmdEnd(srcPath)
        callback.onError(message)
    }
}
