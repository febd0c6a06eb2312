/*
 * A debug screen that, two seconds after its data step, uses RxFFmpegInvoke to cut a video in the
 * cache directory into a new cached file. It then writes the reported progress percentage onto a
 * button in its layout. The finish, cancel and error callbacks only log.
 */
package com.cyvaza.aichat.ui.activity.debug

import android.os.Bundle
import android.util.Log
import android.widget.Button
import com.cyvaza.common.base.BaseLayoutActivity
import com.wetoo.aichat.R
import io.microshow.rxffmpeg.RxFFmpegInvoke
import unnamed.FileUtils
import unnamed.AppContext

class TestSpreadVoiceRippleActivity : BaseLayoutActivity() {

    fun isTranslucent(): Boolean {
        return true
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_debug_spread_voice_ripple_layout
    }

    override fun initView() {
    }

    private fun cutVideo() {
        val dir = FileUtils.cacheDir()

        // The trim starts at 0 and lasts 60 seconds.
        val command = buildFfmpegArgs("$dir/tmp_video123.mp4", 0L, 60L, "$dir/video123.mp4")

        RxFFmpegInvoke.getInstance().runCommandAsync(command, object : RxFFmpegInvoke.IFFmpegListener {
            override fun onFinish() {
                Log.d("DellDell", "onFinish()")
            }

            override fun onProgress(progress: Int, progressTime: Long) {
                Log.d("DellDell", "progress = $progress, progressTime = $progressTime")
                // The button text is set on the main thread, whichever thread reports progress.
                runOnUiThread {
                    findViewById<Button>(R.id.changeBoyClothesBtn)!!.text = "$progress%"
                }
            }

            override fun onCancel() {
                Log.d("DellDell", "onCancel()")
            }

            override fun onError(message: String) {
                Log.d("DellDell", "message = $message")
            }
        })
    }

    companion object {}

    override fun initData(savedInstanceState: Bundle?) {
        // Waits two seconds after initData before starting the cut. Both the source and output
        // files sit under FileUtils.cacheDir().
        AppContext.postDelayed(
            { cutVideo() }, 2000
        )
    }

    /**
     * The end value is passed as -t, the duration. For example ("/c/a.mp4", 0, 60, "/c/b.mp4")
     * gives ffmpeg, -i, /c/a.mp4, -ss, 0, -t, 60, /c/b.mp4. Paths must not contain spaces, since
     * every space splits off a new argument.
     */
    fun buildFfmpegArgs(srcPath: String, start: Long, end: Long, dstPath: String): Array<String> {
        val command = String.format("ffmpeg -i %s -ss %d -t %d %s", srcPath, start, end, dstPath)
        return command.split(" ").toTypedArray()
    }
}
