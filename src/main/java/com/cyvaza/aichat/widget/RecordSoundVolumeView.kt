/*
 * Row of ten volume bars that shows the current recording level by marking bars as selected. The
 * bars are built once in the constructor. setCurrentVolume updates the selection directly,
 * animateToVolume steps there through a ValueAnimator, and fromLeft picks which end fills first.
 */
package com.cyvaza.aichat.widget

import unnamed.Logger
import unnamed.dpToPx
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import com.wetoo.aichat.R
import kotlin.math.abs

/**
 * 显示录音音量的view, 适用于录音时，展示录音音量大小
 */
class RecordSoundVolumeView : LinearLayout {

    /**
     * Levels run from 0 to 9, one bar per level; the sizes below are in dp and are converted with
     * dpToPx.
     */
    companion object{
        private const val VOLUME_LEVEL_0 = 0
        private const val VOLUME_LEVEL_9 = 9
        // 默认每条线间隔4dp
        private const val VOLUME_LINE_INTERVAL = 4
        // 默认每条线宽度是2dp
        private const val VOLUME_LINE_WIDTH = 2
        // 默认每条线高度是10dp
        private const val VOLUME_LINE_HEIGHT = 10
    }

    // 当前音量的级别
    @set:JvmName("setCurrentVolumeValue")
    var currentVolume = 0

    // 动画
    private var animator : ValueAnimator? = null

    // 上次改变时间
    private var lastChangeTime = 0L

    // 开始音量的位置是否是从左侧开始
    @set:JvmName("setFromLeftValue")
    var fromLeft = true

    // 保存音量线的集合
    private val volumeLines = mutableListOf<ImageView>()

    constructor(context: Context) : super(context) {
        initVolumeLines()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        initVolumeLines()
    }

    /**
     * 模拟动画到指定的音量
     */
    fun animateToVolume(volume: Int){
        Logger.debug("animatorToVolume: $volume ---- $currentVolume")
        if (volume == currentVolume) return
        // Requests within one second of the last started animation are dropped, not queued, so the
        // bars move at most once a second.
        if (System.currentTimeMillis() - lastChangeTime <= 1000) return
        lastChangeTime = System.currentTimeMillis()
        animator?.cancel()
        val step = abs(volume - currentVolume)
        // The animation takes 200 ms per level: going from 2 to 7 is 5 steps, or 1000 ms; the
        // cancel above stops any animation still running.
        val duration = step * 200
        Logger.debug("animatorToVolume: volume=$volume, step=$step, duration=$duration")
        animator = ValueAnimator.ofInt(currentVolume, volume)
        animator?.duration = duration.toLong()
        animator?.interpolator = LinearInterpolator()
        animator?.addUpdateListener {
            // Each tick goes through setCurrentVolume, which ignores the repeated start value.
            setCurrentVolume(it.animatedValue as Int)
        }
        animator?.start()
    }

    // 构建音量线的view
    private fun initVolumeLines(){
        orientation = HORIZONTAL
        val volumeBgWidthPx = dpToPx(VOLUME_LINE_WIDTH)
        val heightPx = dpToPx(VOLUME_LINE_HEIGHT)
        val intervalPx = dpToPx(VOLUME_LINE_INTERVAL)

        for (i in 0..VOLUME_LEVEL_9){
            val lp = LayoutParams(volumeBgWidthPx, heightPx)
            // 如果不是第一个，需要设置边距
            if (i > 0) {
                // Gaps go only between bars: ten 2dp bars and nine 4dp gaps make the row 56dp
                // wide.
                lp.leftMargin = intervalPx
            }
            val lineIcon = ImageView(context)
            lineIcon.setImageResource(R.drawable.record_sound_volume_line)
            addView(lineIcon, lp)
            volumeLines.add(lineIcon)
        }
    }

    // 直接更新
    fun setCurrentVolume(currentVolume: Int){
        // Out-of-range or unchanged levels are ignored. Level n selects n + 1 bars, so level 0
        // still lights one bar; with fromLeft false, level 3 selects indexes 9, 8, 7 and 6.
        if (currentVolume < VOLUME_LEVEL_0 || currentVolume > VOLUME_LEVEL_9 || this.currentVolume == currentVolume) return
        Logger.debug("setCurrentVolume: $currentVolume")
        this.currentVolume = currentVolume
        for (i in VOLUME_LEVEL_0..VOLUME_LEVEL_9){
            val index = if (fromLeft) i else VOLUME_LEVEL_9 - i
            volumeLines[index].isSelected = i <= currentVolume
        }
    }

    /**
     * The property setters are renamed with JvmName so that they do not clash on the JVM with this
     * function and setCurrentVolume; a new direction shows at the next level change.
     */
    fun setFromLeft(fromLeft : Boolean){
        this.fromLeft = fromLeft
    }
}
