/*
 * Draws playback progress for one voice clip as a progress group plus a moving line, driven by
 * audio start, pause and end events. setVoice binds the clip's URL and id. While the view is
 * attached, three LiveEventBus observers filter events by that pair, and a start event for another
 * clip resets this view to zero. On start, a linear ValueAnimator runs from the reported position
 * to 1 over the remaining time at the current playback speed, and every frame goes through
 * setCurrentProgress, which moves the line and updates the group.
 */
package com.cyvaza.aichat.ui.activity.im.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.wetoo.aichat.R
import unnamed.Logger
import unnamed.ProgressGroupView
import com.wetoo.aichat.R.styleable as Styleables
import unnamed.VoicePlayEvent
import unnamed.VoicePlayManager
import unnamed.setInvisible

open class VoiceProgressLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val progressGroup: ProgressGroupView
    private val progressLine: ImageView
    private var progressAnimator: ValueAnimator? = null
    /**
     * The setter is renamed on the JVM because Kotlin's generated setter would otherwise clash
     * with the setCurrentProgress(Float) function below.
     */
    @set:JvmName("setCurrentProgressValue")
    var currentProgress: Float = 0.0f
    private var currentVoiceUrl: String? = null
    private var currentVoiceId: String? = null
    private var isGroupStyle: Boolean = false
    private var isReversed: Boolean = false

    init {
        // Index 1 is read as the group style and index 0 as the reversed direction. Both must be
        // read before createProgressGroup, which uses these flags.
        context.obtainStyledAttributes(attrs, Styleables.VoiceProgressLayout).apply {
            isGroupStyle = getBoolean(1, false)
            isReversed = getBoolean(0, false)
            recycle()
        }
        val progressGroup = createProgressGroup()
        this.progressGroup = progressGroup
        val groupParams = LayoutParams(-2, -2)
        groupParams.gravity = Gravity.CENTER_VERTICAL
        addView(progressGroup, groupParams)
        val progressLine = createProgressLine()
        this.progressLine = progressLine
        val lineParams = LayoutParams(-2, -2)
        groupParams.gravity = Gravity.CENTER_VERTICAL
        addView(progressLine, lineParams)
        progressLine.visibility = View.INVISIBLE
    }

    open fun createProgressLine(): ImageView {
        return ImageView(context).apply {
            setImageResource(R.drawable.voice_progress_line)
        }
    }

    /**
     * Group style uses the two group drawables and ignores isReversed; otherwise the default group
     * is set to run reversed or forward.
     */
    open fun createProgressGroup(): ProgressGroupView = if (isGroupStyle) {
        ProgressGroupView(
            context, R.drawable.voice_progress_group_normal, R.drawable.voice_progress_group_progressing
        )
    } else {
        ProgressGroupView(context).also {
            if (isReversed) {
                it.setReversedDirection()
            } else {
                it.setForwardDirection()
            }
        }
    }

    private fun isSameVoice(pj: VoicePlayEvent): Boolean {
        return TextUtils.equals(currentVoiceUrl, pj.voiceUrl) &&
                TextUtils.equals(currentVoiceId, pj.voiceId)
    }

    /**
     * Binding a new clip stops any animation left from the previous one and shows zero progress.
     */
    fun setVoice(voiceUrl: String, voiceId: String?) {
        this.currentVoiceUrl = voiceUrl
        this.currentVoiceId = voiceId
        progressAnimator?.cancel()
        progressAnimator = null
        setCurrentProgress(0.0f)
    }

    private val startObserver: Observer<VoicePlayEvent> = Observer {
        if (isSameVoice(it)) {
            Logger.log("开始播放：$it")
            startProgressAnimation(it.position, it.duration)
        } else {
            progressAnimator?.cancel()
            progressAnimator = null
            setCurrentProgress(0.0f)
        }
    }

    private val pauseObserver: Observer<VoicePlayEvent> = Observer {
        if (isSameVoice(it)) {
            Logger.log("暂停播放：$it")
            progressAnimator?.cancel()
            // cancel runs first because cancelling fires the end listener, which resets progress
            // to zero; the paused position is then set on top. For example, 3000 of 12000 ms gives
            // 0.25.
            setCurrentProgress(it.position / 1.0f / it.duration)
        }
    }

    private val endObserver: Observer<VoicePlayEvent> = Observer {
        if (isSameVoice(it)) {
            Logger.log("结束播放：$it")
            progressAnimator?.cancel()
            progressAnimator = null
            progressLine.setInvisible()
            setCurrentProgress(0.0f)
        }
    }

    fun startProgressAnimation(startPosition: Long, totalDuration: Long) {
        progressAnimator?.cancel()
        // The old animation is cancelled even when the input is rejected, so a bad event still
        // stops the previous progress.
        if (startPosition < 0 || totalDuration <= 0) {
            Logger.log("时长错误 1")
            return
        }
        val startProgress = startPosition / 1.0f / totalDuration
        val leftDuration = totalDuration - startPosition
        // Remaining time scaled by the current playback speed
        val animDuration = leftDuration.div(VoicePlayManager.speed).toLong()
        if (animDuration <= 0L) {
            Logger.log("时长错误 2")
            return
        }
        val animator = ValueAnimator.ofFloat(startProgress, 1.0f).apply {
            duration = animDuration
            interpolator = LinearInterpolator()
        }
        animator.addUpdateListener {
            setCurrentProgress(it.animatedValue as Float)
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            // Runs on a natural end and on cancel, so a finished or interrupted run leaves the
            // view at zero unless a caller sets progress afterwards.
            override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
                setCurrentProgress(0.0f)
            }
        })
        animator.start()
        progressAnimator = animator
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // observeForever is not tied to a lifecycle, so each observer added here is removed in
        // onDetachedFromWindow.
        LiveEventBus.get("audio_play_start", VoicePlayEvent::class.java)
            .observeForever(startObserver)
        LiveEventBus.get("audio_play_pause", VoicePlayEvent::class.java)
            .observeForever(pauseObserver)
        LiveEventBus.get("audio_play_end", VoicePlayEvent::class.java)
            .observeForever(endObserver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        LiveEventBus.get("audio_play_start", VoicePlayEvent::class.java)
            .removeObserver(startObserver)
        LiveEventBus.get("audio_play_pause", VoicePlayEvent::class.java)
            .removeObserver(pauseObserver)
        LiveEventBus.get("audio_play_end", VoicePlayEvent::class.java)
            .removeObserver(endObserver)
    }

    fun setCurrentProgress(progress: Float) {
        // Values below 0 and values above 1 both become 0.
        currentProgress = if (progress < 0) {
            0.0f
        } else if (progress > 1) {
            0.0f
        } else {
            progress
        }
        val lp = progressLine.layoutParams as LayoutParams
        // The line's right edge sits at the progress point, e.g. width 200, progress 0.5 and a 4
        // px line give a left margin of 96.
        lp.leftMargin = (currentProgress * width).toInt() - progressLine.width
        progressLine.layoutParams = lp
        progressGroup.setCurrentProgress(progress)
        // The line shows only strictly between 0 and 1, so it is hidden at both the start and the
        // end.
        if (currentProgress > 0 && currentProgress < 1) {
            progressLine.visibility = View.VISIBLE
        } else {
            progressLine.setInvisible()
        }
        invalidate()
    }

}
