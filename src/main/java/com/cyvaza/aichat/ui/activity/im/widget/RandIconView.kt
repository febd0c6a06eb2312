/*
 * Shows a message's result icon and, when the message asks for it, plays a one-shot SVGA animation
 * in its place, from a cached file or decoded from its URL. showIcon binds a message, and the
 * parse callbacks later call startPlaySvgaAnim, which drops the result if the view has since been
 * bound to another message. curMessage is the message bound now, while playingMessage and
 * isPlaying describe a run that really started; onFinished compares them to decide whether a run
 * ended for the bound message. A normal finish clears the message's flag, so a rebind shows only
 * the static icon.
 */
package com.cyvaza.aichat.ui.activity.im.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.wetoo.aichat.R
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.net.URL
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import unnamed.BitmapSaver
import unnamed.FileDownloadHelper
import unnamed.HashUtil
import unnamed.Logger
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAVideoEntity
import unnamed.loadImageSimple
import unnamed.setInvisible
import unnamed.setVisible

class RandIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs), SVGACallback {

    /**
     * Message most recently passed to showIcon; async results for any other message are ignored.
     */
    private var curMessage: IMMessageBo? = null
    private var playingMessage: IMMessageBo? = null
    private var isPlaying = false
    /**
     * Frame count of the loaded animation and the last frame reported by onStep; onFinished
     * compares the two.
     */
    private var totalFrames = 0
    private var currentFrame = 0

    private val parser: SVGAParser = SVGAParser(context)

    private val svgaImageView = SVGAImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
        loops = 1
        setCallback(this@RandIconView)
    }

    private val iconView = ImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
    }

    init {
        addView(svgaImageView, LayoutParams(-1, -1))
        addView(iconView, LayoutParams(-1, -1))
    }


    override fun onPause() {
        Logger.log("${playingMessage?.msgId} onPause")
    }

    override fun onFinished() {
        // Only a run that belongs to the currently shown message counts as a normal finish
        val isNotNormalFinished =
            !(isPlaying && playingMessage != null && playingMessage?.msgId == curMessage?.msgId)
        Logger.log("onFinished ${playingMessage?.msgId} --> $isPlaying ---> isNotNormalFinished=$isNotNormalFinished")
        if (isNotNormalFinished) return
        // A run counts as complete when the last seen frame plus ten percent reaches the total.
        // With 100 frames, a last step of 91 gives 100 and finishes, while 50 gives 55 and leaves
        // the state untouched.
        val calcFinishFrame = (currentFrame * 1.1F).roundToInt()
        if (calcFinishFrame >= totalFrames) {
            Logger.log("onFinished do finish: ${playingMessage?.msgId}")
            isPlaying = false
            playingMessage?.isShowRandIconAnim = false
            resetState()
        }
    }

    override fun onStep(frame: Int, percentage: Double) {
        currentFrame = frame
    }

    override fun onRepeat() {
        Logger.log("${playingMessage?.msgId} onRepeat")
    }

    /**
     * Returns without playing when the body has no animation URL. Decoded results arrive in the
     * callbacks, which hand off to startPlaySvgaAnim, and parse errors are only logged.
     */
    private fun doPlayAnim(message: IMMessageBo) {
        Logger.log("doPlayAnim")
        val svgaUrl = message.getBody()?.groupSvga
        if (svgaUrl.isNullOrEmpty()) return
        val localAnimPath = FileDownloadHelper.getSvgaCachePath(svgaUrl)
        if (BitmapSaver.exists(localAnimPath)) {
            Logger.log("doPlayAnim cache: $localAnimPath")
            try {
                val fileInputStream = FileInputStream(localAnimPath!!)
                // The decoding key is a hash built from the local path, so each cached file gets
                // its own entry.
                parser.decodeFromInputStream(
                    fileInputStream, HashUtil.getMd5("aichat_$localAnimPath"),
                    object : SVGAParser.ParseCompletion {
                        override fun onComplete(svgaVideo: SVGAVideoEntity) {
                            startPlaySvgaAnim(message, svgaVideo)
                        }

                        override fun onError() {
                            Logger.log("play anim error")
                        }
                    }, true)
            } catch (e: FileNotFoundException) {
                Logger.log("playBigGiftAnim: ${e.message}")
                e.printStackTrace()
            }
        } else {
            // Cache the file in the background while it plays from the network
            GlobalScope.launch(Dispatchers.IO) {
                FileDownloadHelper.downloadRandIconFile(svgaUrl)
            }
            try {
                Logger.log("doPlayAnim oneline")
                Logger.log("play online: $svgaUrl")
                parser.decodeFromURL(URL(svgaUrl), object : SVGAParser.ParseCompletion {
                    override fun onComplete(svgaVideoEntity: SVGAVideoEntity) {
                        startPlaySvgaAnim(message, svgaVideoEntity)
                    }

                    override fun onError() {
                        Logger.log("play anim error")
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Stops and clears the animation and brings back the static icon. Clearing playingMessage and
     * isPlaying makes any later onFinished for that run count as not normal.
     */
    private fun resetState() {
        isPlaying = false
        playingMessage = null
        svgaImageView.stopAnimation(true)
        svgaImageView.setInvisible()
        iconView.setVisible()
    }

    /**
     * Every field is reset before the static icon loads, so a recycled view never carries frames
     * or a running animation from its previous message into this one.
     */
    fun showIcon(messageBo: IMMessageBo) {
        playingMessage = null
        curMessage = messageBo
        Logger.log("showIcon: ${messageBo.msgId} --> ${messageBo.isShowRandIconAnim}")
        isPlaying = false
        currentFrame = 0
        resetState()
        iconView.loadImageSimple(
            messageBo.getBody()?.resultIcon,
            R.color.transparent, R.color.transparent
        )
        if (messageBo.isShowRandIconAnim) {
            doPlayAnim(messageBo)
        }
    }

    private fun startPlaySvgaAnim(messageBo: IMMessageBo, videoItem: SVGAVideoEntity) {
        val isNotSame = curMessage?.msgId != messageBo.msgId
        if (isNotSame) return
        Logger.log("startPlaySvgaAnim playMsgId: ${messageBo.msgId} ---> curMsgId: ${curMessage?.msgId} --> start")
        totalFrames = videoItem.frames
        // Records on the message the time its animation actually started.
        messageBo.randIconStartTime = System.currentTimeMillis()
        svgaImageView.setVisible()
        iconView.setInvisible()
        svgaImageView.setVideoItem(videoItem)
        svgaImageView.stepToFrame(0, true)
        // These are set last, so onFinished only counts runs that actually started here.
        playingMessage = messageBo
        isPlaying = true
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Logger.log("onAttachedToWindow")
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Logger.log("onDetachedFromWindow")
        // Stops any running animation when the view leaves the window; the message's flag is left
        // as it was.
        resetState()
    }

}
