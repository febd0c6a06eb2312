/*
 * Lets the user pick a clip of at most 60 seconds from a video while it plays, and returns the
 * chosen start and end seconds to the calling activity. A caller launches it through start, which
 * packs the path, cover, duration and size into the intent, and initView reads them back. Dragging
 * the crop seek bar updates leftResult and rightResult, which the seek listener and the complete
 * button both read and clamp. A volume observer, registered only between resume and pause, keeps
 * the player volume in step with the system volume.
 */
package com.cyvaza.aichat.ui.activity.zone

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.widget.TextView
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.ui.PlayerView
import com.cyvaza.aichat.utils.VolumeChangeObserver
import com.cyvaza.aichat.widget.VideoCropSeekBar
import com.cyvaza.common.base.BaseLayoutActivity
import com.wetoo.aichat.R
import unnamed.Logger
import unnamed.VideoPlayerManager
import unnamed.ViewIds
import unnamed.setOnQuickClickListener

class OptVideoCutTimeSlotActivity : BaseLayoutActivity(), Player.EventListener, AnalyticsListener,
    VolumeChangeObserver.VolumeChangeListener {

    /**
     * Starting point of the selection and the first seek position; it is never changed, so it
     * stays 0.
     */
    private var initialStartTime = 0L

    private var totalDuration = 0L

    /**
     * Current selection bounds in whole seconds, shared by the seek listener, the complete button
     * and returnResult.
     */
    private var leftResult = 0L
    private var rightResult = 0L

    private var player: SimpleExoPlayer? = null

    private var audioManager: AudioManager? = null
    private var volumeChangeObserver: VolumeChangeObserver? = null

    private var mVideoPath: String? = null
    private var mCoverPath : String? = null
    private var mDuration = 0L
    private var mVideoWidth = 0
    private var mVideoHeight = 0

    override fun getContentLayoutId() = R.layout.activity_opt_video_cut_time_slot_layout

    override fun hasToolbar() = false

    override fun initData(savedInstanceState: Bundle?) {}

    /**
     * Closes at once when no video path was passed, before any player setup. Otherwise the
     * selection starts as the full range from initialStartTime to the passed duration.
     */
    override fun initView() {
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        mVideoPath = intent.getStringExtra(EXTRA_VIDEO_PATH)
        if (TextUtils.isEmpty(mVideoPath)) {
            finish()
            return
        }
        mCoverPath = intent.getStringExtra(EXTRA_VIDEO_COVER_PATH)
        mDuration = intent.getLongExtra(EXTRA_VIDEO_DURATION, 0)
        mVideoWidth = intent.getIntExtra(EXTRA_VIDEO_WIDTH, 0)
        mVideoHeight = intent.getIntExtra(EXTRA_VIDEO_HEIGHT, 0)

        totalDuration = mDuration
        leftResult = initialStartTime
        rightResult = totalDuration

        VideoPlayerManager.setup(this)
        // 设置播放地址
        VideoPlayerManager.prepare(mVideoPath)
        // 创建播放器
        player = VideoPlayerManager.getPlayer()

        setMuted(false)
        findViewById<PlayerView>(ViewIds.videoView).player = player
        player?.addListener(this)
        player?.addAnalyticsListener(this)

        // ExoPlayer seeks in milliseconds, so the seconds value is multiplied by 1000.
        player?.seekTo(leftResult * 1000)
        player?.playWhenReady = true

        val videoCropSeekBar = findViewById<VideoCropSeekBar>(ViewIds.videoCropSeekBar)
        // Height divided by width, computed in float so a 1920x1080 video gives 0.5625 rather than
        // integer 0.
        videoCropSeekBar.ratio = mVideoHeight * 1.0f / mVideoWidth
        videoCropSeekBar.setOnSeekChange {
            // Both positions are divided by 1000 with integer division, so 12,900 becomes 12
            // seconds.
            leftResult = videoCropSeekBar.leftSlideSecond / 1000
            rightResult = videoCropSeekBar.rightSlideSecond / 1000
            var selectResult = rightResult - leftResult
            // Caps the selection at MAX_DURATION_SECONDS by pulling the right edge in. For
            // example, left 10 and right 85 give 75, so right becomes 70 and the tip shows 60 s.
            if (selectResult > MAX_DURATION_SECONDS) {
                rightResult = leftResult + MAX_DURATION_SECONDS
                selectResult = MAX_DURATION_SECONDS.toLong()
            }
            findViewById<TextView>(ViewIds.tipsTv).text = "已选取 ${selectResult}" + " s"
            // Restarts playback from the new left edge so the user previews the chosen start.
            player?.seekTo(leftResult * 1000)
            player?.playWhenReady = true
        }
        videoCropSeekBar.setOnSectionChange { left, right ->
        }
        videoCropSeekBar.setVideoUri(Uri.parse(mVideoPath))

        findViewById<TextView>(ViewIds.cancelTv).setOnQuickClickListener {
            finish()
        }

        findViewById<TextView>(ViewIds.completeIv).setOnQuickClickListener {
            // Applies the same cap again because the bounds may still hold unclamped values. A
            // selection under 5 seconds is rejected with a toast and nothing is returned, for
            // example left 10 and right 13.
            var selectResult = rightResult - leftResult
            if (selectResult > MAX_DURATION_SECONDS) {
                rightResult = leftResult + MAX_DURATION_SECONDS
                selectResult = MAX_DURATION_SECONDS.toLong()
            }
            if(selectResult > MAX_DURATION_SECONDS){
                showToast("选择的时长已经超过${MAX_DURATION_SECONDS}s")
                return@setOnQuickClickListener
            }
            if(selectResult < 5){
                showToast("选择的时长最小5s")
                return@setOnQuickClickListener
            }
            Log.d("DellDell", "mLeftResult = $leftResult, mRightResult = $rightResult")
            returnResult()
        }
    }

    /**
     * Passes the path back with the bounds narrowed to Int seconds under EXTRA_START_TIME and
     * EXTRA_END_TIME, then closes.
     */
    private fun returnResult(){
        val intent = Intent()
        intent.putExtra(EXTRA_VIDEO_PATH, mVideoPath)
        intent.putExtra(EXTRA_START_TIME, leftResult.toInt())
        intent.putExtra(EXTRA_END_TIME, rightResult.toInt())
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onPlayerStateChanged(
        playWhenReady: Boolean,
        playbackState: Int
    ) {
        Logger.log("playWhenReady = $playWhenReady, playbackState= $playbackState")
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
    }

    override fun onPlayerError(error: ExoPlaybackException) {
    }

    /**
     * Copies the system volume value straight into the player volume, the same way setMuted(false)
     * does.
     */
    override fun onSystemVolumeChanged(volume: Int) {
        setPlayerVolume(volume.toFloat())
    }

    private fun setPlayerVolume(volume: Float?) {
        if (volume != null) {
            player?.volume = volume
        }
    }

    /**
     * Builds the observer once. onResume and onPause add and remove its registration so volume
     * changes are only followed while the screen is in the foreground.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        volumeChangeObserver = VolumeChangeObserver(this)
        volumeChangeObserver?.setListener(this)
    }

    /**
     * Frees the player before the base class tears down.
     */
    public override fun onDestroy() {
        player?.release()
        super.onDestroy()
    }

    public override fun onPause() {
        volumeChangeObserver?.unregister()
        super.onPause()
    }

    public override fun onResume() {
        volumeChangeObserver?.register()
        super.onResume()
    }

    /**
     * Pauses playback when the screen is no longer visible, without releasing the player.
     */
    public override fun onStop() {
        super.onStop()
        player?.playWhenReady = false
    }

    private fun setMuted(isMuted: Boolean) {
        if (isMuted) {
            setPlayerVolume(0f)
        } else {
            setPlayerVolume(audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC)?.toFloat())
        }
    }

    companion object {
        /**
         * Callers compare this code in their result handling to recognise the selection coming
         * back.
         */
        val REQUEST_CODE = 1010

        const val MAX_DURATION_SECONDS = 60

        val EXTRA_VIDEO_PATH = "video_path"
        val EXTRA_VIDEO_COVER_PATH = "video_cover_path"
        val EXTRA_VIDEO_DURATION = "video_duration"
        val EXTRA_VIDEO_WIDTH = "video_width"
        val EXTRA_VIDEO_HEIGHT = "video_height"

        val EXTRA_START_TIME = "start_time"
        val EXTRA_END_TIME = "end_time"

        /**
         * Does nothing when the path is null or empty, so the activity is only opened with a video
         * to play.
         */
        fun start(
            activity: Activity,
            videoPath: String?,
            coverPath: String?,
            duration: Long?,
            width: Int,
            height: Int
        ) {
            if (TextUtils.isEmpty(videoPath)) {
                return
            }
            val intent = Intent(activity, OptVideoCutTimeSlotActivity::class.java)
            intent.putExtra(EXTRA_VIDEO_PATH, videoPath)
            intent.putExtra(EXTRA_VIDEO_COVER_PATH, coverPath)
            intent.putExtra(EXTRA_VIDEO_DURATION, duration)
            intent.putExtra(EXTRA_VIDEO_WIDTH, width)
            intent.putExtra(EXTRA_VIDEO_HEIGHT, height)
            activity.startActivityForResult(intent, REQUEST_CODE)
        }
    }
}
