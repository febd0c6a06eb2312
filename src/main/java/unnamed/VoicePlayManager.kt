/*
 * Drives a single shared ExoPlayer for voice messages, keyed by the audio path and a message key.
 * Calling play for the current message toggles pause and resume. Calling it for another message
 * stops the current one, rebuilds the player and plays either a local file or a cached copy of an
 * http URL, downloading it first if needed. The player listener turns READY into a start event and
 * ENDED into an end event. Pausing posts a pause event. All three events go out on LiveEventBus.
 * The mutable fields below are shared between play, the listener and the download callback, which
 * runs on the main thread.
 */
package unnamed

import android.net.Uri
import android.text.TextUtils
import android.text.format.Formatter
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.cyvaza.common.GlobalContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request
import okio.buffer
import okio.sink
import java.io.File
import java.util.concurrent.ConcurrentHashMap

object VoicePlayManager {

    /**
     * Becomes true only when the listener reports READY. It is cleared on pause and on end.
     */
    private var isPlaying = false
    private var playingPath: String? = null
    private var playingMsgIdKey = ""
    /**
     * Reset on each new play, and set by onStartPlay at the first READY.
     */
    private var started = false
    var isPaused = false
        private set
    var speed = 1.0f
        private set

    // ExoPlayer实例
    private lateinit var player: SimpleExoPlayer
    /**
     * Position and duration are captured at pause so getPosition and getDuration can report them
     * while the player is paused. Both are reset to 0 when a new message starts.
     */
    private var position = 0L
    private var duration = 0L

    private val dataSourceFactory = DefaultDataSourceFactory(
        GlobalContext.getContext(),
        "audio/mpeg"
    )

    private val httpClient = HttpClientProvider.client

    /**
     * Holds URLs whose download is in flight. It is written from the caller and the IO coroutine,
     * so a concurrent map is used.
     */
    val downloadingMap = ConcurrentHashMap<String, Boolean>()

    init {
        initPlayer()
    }

    fun initPlayer() {
        player = SimpleExoPlayer.Builder(GlobalContext.getContext()).build()

        // 播放状态监听器
        player.addListener(object : Player.EventListener {
            // Ignored while playWhenReady is false, so the pause itself triggers no start or end
            // handling. Also ignored once endPlay has cleared playingPath.
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                super.onPlayerStateChanged(playWhenReady, playbackState)
                if (!playWhenReady) return
                if (TextUtils.isEmpty(playingPath)) return

                when (playbackState) {
                    // Fires after prepare, and again on resume, because resuming sets
                    // playWhenReady true while already READY. Each time it posts a start event
                    // with the current position.
                    Player.STATE_READY -> {
                        val duration = player.duration
                        Logger.log("开始：${duration}")
                        onStartPlay(playingPath!!, player.currentPosition, duration)
                    }

                    Player.STATE_ENDED -> {
                        Logger.log("结束")
                        endPlay()
                    }
                }
            }
        })

        // 基础配置
        player.playWhenReady = true
    }

    /**
     * Matches both http and https.
     */
    fun isHttpUrl(url: String) = url.startsWith("http")

    /**
     * The same URL always maps to the same hashed .aac file, so a finished download is reused on
     * later plays.
     */
    private fun getLocalFilePath(url: String): String {
        val audioDir = CacheDirUtil.getCacheDir(GlobalContext.getContext(), "audioFiles")
        if (!audioDir.exists()) audioDir.mkdirs()

        val urlHash = HashUtil.hash(url)
        return File(audioDir, "$urlHash.aac").absolutePath
    }

    fun play(path: String, msgIdKey: String, playSpeed: Float = 1.0f) {
        Logger.log("play: $path ---> $msgIdKey --> $playSpeed")
        if (TextUtils.isEmpty(path)) return

        // This matches while playing or paused, so tapping a paused message resumes it from its
        // position.
        if (isCurrentPath(path, msgIdKey)) {
            if (!started) {
                stopPlayback()
                return
            }

            // A true playWhenReady here means audio is running, so the tap pauses. Position and
            // duration are captured before pausing.
            if (player.playWhenReady) {
                position = player.currentPosition
                duration = player.duration
                Logger.log("暂停: $position ---> $duration ---> $path")
                player.playWhenReady = false
                isPaused = true
                isPlaying = false
                LiveEventBus.get<Any>("audio_play_pause")
                    .post(VoicePlayEvent(playingPath!!, playingMsgIdKey, player.currentPosition, player.duration))
            } else {
                // Resuming sets playWhenReady back to true. The listener then sees READY and posts
                // a new start event.
                player.playWhenReady = true
                isPaused = false
                isPlaying = true
            }
            Logger.log("isPlaying: $isPlaying")
        } else {
            // Stopped before playingPath is overwritten, so any end event still names the previous
            // message. The player is then released and rebuilt, so no old media source carries
            // over.
            stopPlayback()
            player.release()
            initPlayer() // 重置播放器
            playingPath = path
            playingMsgIdKey = msgIdKey
            position = 0
            duration = 0
            isPaused = false
            started = false
            speed = playSpeed

            // For http paths, a cached file plays at once. Otherwise playback starts from
            // downloadNetFile's callback once the file exists.
            if (isHttpUrl(path)) {
                val localPath = getLocalFilePath(path)
                if (FileUtils.isFileExists(localPath)) {
                    playLocalVoice(localPath)
                } else {
                    downloadNetFile(path)
                }
            } else {
                playLocalVoice(path)
            }
        }
    }

    private fun playLocalVoice(path: String) {
        Logger.log("playLocalVoice: $path --> $speed")
        val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
            .createMediaSource(Uri.fromFile(File(path)))

        // 设置播放速度
        player.playbackParameters = PlaybackParameters(speed, 1f)

        // 准备播放
        player.playWhenReady = true
        // Preparing leads to the READY state that onStartPlay reacts to.
        player.prepare(mediaSource)
    }

    fun downloadNetFile(url: String) {
        // A repeat request for a URL already downloading returns here. The running download still
        // starts playback if that URL is current when it finishes.
        if (downloadingMap.containsKey(url)) return
        downloadingMap[url] = true
        GlobalScope.launch(Dispatchers.IO) {
            val success = downloadFile(url)
            // Removed whether the download succeeded or not, so a failed URL can be tried again.
            downloadingMap.remove(url)
            Logger.log("downloadNetFile result: $success")
            // Switches to the main thread before touching the player. It plays only if the user
            // has not moved to another path and the file now exists. After a failure, nothing
            // plays and no event is posted.
            withContext(Dispatchers.Main) {
                if (TextUtils.equals(url, playingPath)) {
                    val localPath = getLocalFilePath(url)
                    if (FileUtils.isFileExists(localPath)) {
                        playLocalVoice(localPath)
                    }
                }
            }
        }
    }

    /**
     * Writes to a .tmp file and renames it at the end, so the cache path appears only after a full
     * write. Any exception or non-2xx response returns false.
     */
    private fun downloadFile(url: String): Boolean {
        try {
            Logger.log("downloadFile: $url")
            val localPath = getLocalFilePath(url)
            val tempFile = File("$localPath.tmp")
            if (tempFile.exists()) {
                tempFile.delete()
            }

            // 使用OkHttp进行下载
            val request = Request.Builder().url(url).build()
            val response = httpClient.newCall(request).execute()
            if (!response.isSuccessful) {
                response.close()
                return false
            }
            val body = response.body!!

            // OkHttp reports -1 when the length is unknown. The value is only logged here.
            val totalSize = body.contentLength()
            Logger.log("contentLength: ${Formatter.formatFileSize(GlobalContext.getContext(), totalSize)}")

            // 创建输入输出流
            val source = body.source()
            val sink = tempFile.sink().buffer()
            sink.writeAll(source)
            sink.flush()
            sink.close()

            tempFile.renameTo(File(localPath))
            Logger.log("result File: ${Formatter.formatFileSize(GlobalContext.getContext(), File(localPath).length())}")
            return true
        } catch (e: Exception) {
            return false
        }
    }

    fun stopPlayback() {
        endPlay()
    }

    /**
     * Does nothing unless audio is playing and a path is set. That includes the paused state,
     * where isPlaying is false.
     */
    private fun endPlay() {
        val playPath = playingPath
        val msgKey = playingMsgIdKey
        Logger.log("onEndPlay: $isPlaying --> $msgKey --> $playPath")
        if (!isPlaying || TextUtils.isEmpty(playPath)) return

        isPlaying = false
        player.playWhenReady = false

        LiveEventBus.get<Any>("audio_play_end")
            .post(VoicePlayEvent(playPath!!, msgKey))
        // A null path makes the listener ignore later states, and makes the isCurrent checks
        // false.
        playingPath = null
    }

    private fun onStartPlay(path: String, progress: Long, duration: Long) {
        Logger.log("onStartPlay")
        isPlaying = true
        started = true
        LiveEventBus.get<Any>("audio_play_start")
            .post(VoicePlayEvent(path, playingMsgIdKey, progress, duration))
    }

    fun getPosition(): Long {
        // Gives the live position while playing. Otherwise it gives the value captured at pause,
        // or 0 after a new play.
        return if (isPlaying) player.currentPosition else position
    }

    fun getDuration(): Long {
        return if (isPlaying) player.duration else duration
    }

    fun isCurrentPath(path: String, msgIdKey: String): Boolean {
        // True for the current path and key while either playing or paused. isCurrentlyPlaying
        // below requires active playback.
        return TextUtils.equals(path, playingPath) && (isPlaying || isPaused) &&
                TextUtils.equals(msgIdKey, playingMsgIdKey)
    }

    fun isCurrentlyPlaying(path: String, msgIdKey: String): Boolean {
        return TextUtils.equals(path, playingPath) && isPlaying && TextUtils.equals(msgIdKey, playingMsgIdKey)
    }

    fun isCurrentMessage(msg: IMMessageBo): Boolean {
        // Same test as isCurrentPath, using the message's voice path and msgIdKey.
        return TextUtils.equals(msg.getVoicePath(), playingPath) && (isPlaying || isPaused) &&
                TextUtils.equals(msg.msgIdKey, playingMsgIdKey)
    }
}
