/*
 * Full-screen player for one video, looped until the screen closes. start packs the address and an
 * optional clip range into the Intent; initView turns them into an ExoPlayer media item and starts
 * playback, and the lifecycle methods pause, resume and finally release that one player.
 */
package com.cyvaza.aichat.ui.activity.zone

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.cyvaza.common.base.BaseLayoutActivity
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.wetoo.aichat.R
import java.io.File

/**
 * 播放视频：网络地址或本地文件；发布页预览时只播放裁剪的时间段（秒）
 */
class PlayVideoActivity : BaseLayoutActivity() {

    companion object {
        private const val PARAM_URL = "param_url"
        private const val PARAM_CUT = "param_cut"
        private const val PARAM_START = "param_start"
        private const val PARAM_END = "param_end"

        @JvmStatic
        @JvmOverloads
        fun start(context: Context?, url: String?, isCut: Boolean = false, startTime: Int = 0, endTime: Int = 0) {
            // A null context starts nothing.
            context ?: return
            context.startActivity(Intent(context, PlayVideoActivity::class.java).apply {
                putExtra(PARAM_URL, url)
                putExtra(PARAM_CUT, isCut)
                putExtra(PARAM_START, startTime)
                putExtra(PARAM_END, endTime)
                // A context that is not an Activity has no task of its own, so Android requires
                // NEW_TASK to start an activity from it.
                if (context !is android.app.Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
        }
    }

    private var player: SimpleExoPlayer? = null

    override fun getContentLayoutId(): Int = R.layout.activity_play_video_layout

    override fun hasToolbar(): Boolean = false

    override fun initView() {
        val url = intent.getStringExtra(PARAM_URL)
        // A null or empty address is reported and the screen closes before any player exists, so
        // the lifecycle calls below find player null.
        if (url.isNullOrEmpty()) {
            showToast("视频地址为空")
            finish()
            return
        }
        // A leading slash marks a local file path, which needs a file Uri; anything else is parsed
        // as a URL.
        val uri = if (url.startsWith("/")) Uri.fromFile(File(url)) else Uri.parse(url)
        val item = MediaItem.Builder().setUri(uri).apply {
            if (intent.getBooleanExtra(PARAM_CUT, false)) {
                // The clip bounds arrive in seconds and ExoPlayer takes ms: start 3 and end 10
                // play 3000 to 10000 ms.
                setClipStartPositionMs(intent.getIntExtra(PARAM_START, 0) * 1000L)
                setClipEndPositionMs(intent.getIntExtra(PARAM_END, 0) * 1000L)
            }
        }.build()
        player = SimpleExoPlayer.Builder(this).build().also {
            findViewById<PlayerView>(R.id.playerView)!!.player = it
            it.repeatMode = Player.REPEAT_MODE_ONE
            it.setMediaItem(item)
            it.prepare()
            it.playWhenReady = true
        }
        findViewById<android.view.View>(R.id.closeIv)!!.setOnClickListener { finish() }
    }

    override fun onPause() {
        super.onPause()
        player?.pause()
    }

    override fun onResume() {
        super.onResume()
        player?.play()
    }

    override fun onDestroy() {
        // Released before super and nulled, so the player's resources go with the screen.
        player?.release()
        player = null
        super.onDestroy()
    }
}
