/*
 * Receives RxFFmpeg callbacks for a compression run started by FFmpegHelper and passes the outcome
 * to the caller's ResultCallback. Each terminal callback (finish, cancel, error) first lowers the
 * FFmpegCmdSp count for srcPath, balancing the onFileCmdStart made before the run. Progress ticks
 * go through FFmpegHelper.notifyProgress.
 */
package unnamed

import android.util.Log
import io.microshow.rxffmpeg.RxFFmpegInvoke

internal class CompressListener(
    private val srcPath: String,
    private val savePath: String,
    private val helper: FFmpegHelper,
    private val callback: FFmpegHelper.ResultCallback
) : RxFFmpegInvoke.IFFmpegListener {

    override fun onFinish() {
        com.cyvaza.aichat.data.sp.FFmpegCmdSp.onFileCmdEnd(srcPath)
        Log.d("ClipVideo", "onFinish() - saveFile = $savePath")
        // Reports 100 straight to the listener, bypassing notifyProgress's clamp, before the
        // compressed file's path is handed on.
        helper.getProgressListener()?.onProgress(100)
        callback.onResult(savePath)
    }

    override fun onProgress(progress: Int, progressTime: Long) {
        Log.d("ClipVideo", "progress = $progress, progressTime = $progressTime")
        helper.notifyProgress(progress)
    }

    override fun onCancel() {
        com.cyvaza.aichat.data.sp.FFmpegCmdSp.onFileCmdEnd(srcPath)
        Log.d("ClipVideo", "onCancel()")
        callback.onError("取消了")
    }

    override fun onError(message: String) {
        com.cyvaza.aichat.data.sp.FFmpegCmdSp.onFileCmdEnd(srcPath)
        Log.d("ClipVideo", "message = $message")
        callback.onError(message)
    }
}
