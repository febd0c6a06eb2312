/*
 * Plays SVGA animations in one view, one at a time, with audio for locally cached files. playAnim
 * and playGiftAnim wrap the request in an SVGAPlayBo and hand it to playAnimBo. When the player is
 * not busy, playAnimBo clears everything and starts the request; when it is busy, it queues the
 * request only if it is a gift. Playback decodes from the local file if it exists; otherwise it
 * starts a download and decodes from the online URL. onFinished and every decode error call
 * playNextBigGift, which takes the head of the queue, so the playing flag, the current item and
 * the queue are state shared across these paths.
 */
package unnamed

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.widget.FrameLayout
import android.widget.ImageView
import com.cyvaza.aichat.data.bo.SVGAAnimBo
import com.cyvaza.aichat.data.bo.SVGAPlayBo
import com.cyvaza.aichat.data.bo.gift.GiftItemBo
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAVideoEntity
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.net.URL

class SvgaAnimPlayer(private val context: Context, private val svgaView: SVGAImageView) :
    SVGACallback {
    /**
     * Set in doPlayAnim and cleared by playNextBigGift or stopAndClearAll; isBusy reads it.
     */
    private var playing = false
    private var currentPlayBo: SVGAPlayBo? = null

    /**
     * Holds gift items only; a non-gift animation that arrives while the player is busy is
     * dropped.
     */
    private val pendingPlayQueue = mutableListOf<SVGAPlayBo>()

    private var audioPlayer: MediaPlayer = MediaPlayer()

    init {
        audioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC)
        svgaView.scaleType = ImageView.ScaleType.CENTER_CROP
        // With one loop and clearsAfterStop, each animation plays once and ends in onFinished,
        // which advances the queue.
        svgaView.clearsAfterStop = true
        svgaView.loops = 1
        svgaView.callback = this
    }

    private val svgaParser = SVGAParser(context)

    private fun doPlayAnim(playBo: SVGAPlayBo) {
        Logger.log("doPlayAnim")
        playing = true
        currentPlayBo = playBo
        val localAnimPath = playBo.localAnimPath
        val audioPath = playBo.localAudioPath
        if (BitmapSaver.isFileExists(localAnimPath)) {
            Logger.log("doPlayAnim cache: $localAnimPath")
            try {
                val fileInput = FileInputStream(localAnimPath!!)
                // The key is an MD5 of the prefixed file path, so the same file always produces
                // the same cache key.
                val cacheKey = HashUtil.getMd5("aichat_$localAnimPath")
                svgaParser.decodeFromInputStream(fileInput, cacheKey, object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        resizeToVideo(videoItem)
                        svgaView.setVideoItem(videoItem)
                        svgaView.stepToFrame(0, true)
                        //播放音频
                        startAudio(audioPath)

                    }

                    override fun onError() {
                        Logger.log("play anim error")
                        playNextBigGift()
                    }
                }, true)
            } catch (e: FileNotFoundException) {
                Logger.log("playBigGiftAnim: ${e.message}")
                e.printStackTrace()
                playNextBigGift()
            }


        } else {
            // When no local file exists, a download is queued so a later play can use the file,
            // while this play streams from the URL.
            if (playBo.isGiftItem) {
                playBo.giftItemBo?.let {
                    GiftFileDownloadManager.enqueueGift(it)
                }

            } else {
                playBo.svgaAnimBo?.let {
                    SVGAFileDownloadHelper.downloadAnim(it)
                }
            }
            try {
                Logger.log("doPlayAnim oneline")
                val onlineAnimUrl = playBo.onlineAnimUrl
                Logger.log("play online: $onlineAnimUrl")
                // Playback from the URL never starts audio; only the local-file branch calls
                // startAudio.
                svgaParser.decodeFromURL(URL(onlineAnimUrl), object : SVGAParser.ParseCompletion {
                    override fun onComplete(mv: SVGAVideoEntity) {
                        Logger.log(
                            "decodeFromInputStream onComplete: %s", Thread.currentThread().name
                        )
                        resizeToVideo(mv)
                        svgaView.setVideoItem(mv)
                        svgaView.stepToFrame(0, true)
                    }

                    override fun onError() {
                        Logger.log("play anim error")
                        playNextBigGift()
                    }
                })

            } catch (e: Exception) {
                // A null or malformed URL makes URL() throw, and the player moves on to the next
                // queued gift.
                e.printStackTrace()
                playNextBigGift()
            }
        }
    }

    //播放音频
    private fun startAudio(audioPath: String?) {
        try {
            // setDataSource is only valid on a MediaPlayer in the idle state, and reset puts it
            // there, so this must come first.
            resetAudio()
            Logger.log("onStartPlayAnim: $audioPath, filesize: ${BitmapSaver.getFileSize(audioPath)}")
            if (BitmapSaver.isFileExists(audioPath)) {
                val file = File(audioPath!!)
                val input = FileInputStream(file)
                audioPlayer.setDataSource(input.fd)
                audioPlayer.prepare()
                audioPlayer.start()
            }
        } catch (e: Exception) {
            Logger.log("onStartPlayAnim error: ${e.message}")
            e.printStackTrace()
        }
    }

    /**
     * Fires after the single loop ends; it stops the audio and then advances the queue.
     */
    override fun onFinished() {
        resetAudio() //重置音频播放器
        playNextBigGift()
    }

    override fun onPause() {
    }

    override fun onRepeat() {
    }

    override fun onStep(frame: Int, percentage: Double) {
    }

    /**
     * While playing, the player is busy if the current item is a gift or anything is queued, so a
     * non-gift animation that is playing can be replaced by a new request. While idle, it is busy
     * only when the queue holds something.
     */
    private fun isBusy(): Boolean {
        return if (playing) {
            currentPlayBo?.isGiftItem ?: false || pendingPlayQueue.isNotEmpty()
        } else {
            pendingPlayQueue.isNotEmpty()
        }
    }

    @Synchronized
    fun playAnim(animBean: SVGAAnimBo, autoRemove: Boolean) {
        Logger.log("playAnim: $animBean ---> $autoRemove")
        playAnimBo(SVGAPlayBo(svgaAnimBo = animBean), autoRemove)
    }

    private fun playAnimBo(playBo: SVGAPlayBo, autoRemove: Boolean = false) {
        Logger.log("playAnim playBo : $playBo -- $autoRemove --> $playing")
        // Example: if gift A is playing and gift B arrives, B is queued; if a plain animation C
        // arrives, it is discarded.
        if (isBusy()) {
            if (playBo.isGiftItem) {
                pendingPlayQueue.add(playBo)
                if (!playing) {
                    playNextBigGift()
                }
            }
        } else {
            // Not busy implies the queue is already empty, so clearing it here loses nothing; the
            // clear only stops the current view and audio.
            stopAndClearAll()
            doPlayAnim(playBo)
        }
    }

    @Synchronized
    fun playGiftAnim(giftItemBo: GiftItemBo, autoRemove: Boolean = false) {
        Logger.log("playGiftAnim: $giftItemBo ---> $autoRemove")
        playAnimBo(SVGAPlayBo(giftItemBo = giftItemBo), autoRemove)
    }

    @Synchronized
    private fun playNextBigGift() {
        Logger.log("playNextBigGift")
        playing = false
        currentPlayBo = null

        if (pendingPlayQueue.isNotEmpty()) {
            // The popped item goes back through playAnimBo rather than straight to doPlayAnim, so
            // it is checked against isBusy again.
            playAnimBo(pendingPlayQueue.removeAt(0))
        }
    }

    /**
     * Resets playing and empties the queue but leaves currentPlayBo as it is; isBusy checks
     * playing before it looks at currentPlayBo.
     */
    fun stopAndClearAll() {
        Logger.log("stopAndClearAll")
        playing = false
        pendingPlayQueue.clear()
        svgaView.stopAnimation(true)
        resetAudio()
    }

    private fun resetAudio() {
        // Exceptions from reset are printed and swallowed, so stopping and advancing still go on.
        try {
            audioPlayer.reset()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun resizeToVideo(mv: SVGAVideoEntity) {
        val ew = mv.videoSize
        val videoWidth = ew.width
        val videoHeight = ew.height
        // The height keeps the video's aspect ratio at full screen width. For example, a 750x1334
        // video on a 1080-px screen gives 1080*1334/750 = 1920.96, which is stored as 1920. The
        // cast throws if the view's layoutParams are not FrameLayout.LayoutParams.
        val height = (ScreenUtils.getScreenWidth() * videoHeight / videoWidth).toInt()
        val layoutParams = (svgaView.layoutParams) as FrameLayout.LayoutParams
        layoutParams.height = height
        svgaView.layoutParams = layoutParams
    }

}
