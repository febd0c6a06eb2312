/*
 * Horizontal grade bar that maps a 0–100 progress value onto four stages split at 20, 40 and 70,
 * each taking a quarter of the bar width. setProgress stores the value and updateBarPercent
 * converts it to a share of the bar. The fill width is set from that share, and the stage and
 * scale labels are restyled so the current ones are bold. Init sizes the bar and labels once from
 * the screen width and calls setProgress(0f).
 */
package com.cyvaza.aichat.ui.activity.group.widget

import unnamed.AppContext

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView

import com.wetoo.aichat.R

import unnamed.ScreenUtils
import unnamed.ViewIds
import unnamed.dpToPx

class GradeProgressBar(context: Context, atteSet: AttributeSet?): FrameLayout(context, atteSet) {

    private var progress: Float = 0f
    private val maxPercent: Float = 100f
    /**
     * Bar width in pixels: screen width minus 146dp, fixed at construction.
     */
    private val barWidth: Int = ScreenUtils.getScreenWidth() - dpToPx(146)
    /**
     * Share of the bar, in percent, given to each stage; the four weights sum to 100.
     */
    private val weight20: Float = 25f
    private val weight40: Float = 25f
    private val weight70: Float = 25f
    private val weightRest: Float = 25f
    /**
     * Current fill as a percent of barWidth; after updateBarPercent it is always between 4 and 95.
     */
    private var barPercent = 100f
    private val scaleLabels = mutableListOf<TextView>()
    private val stageLabels = mutableListOf<TextView>()

    init {
        LayoutInflater.from(context).inflate(R.layout.view_grade_progress_layout, this)

        findViewById<FrameLayout>(ViewIds.progressContentLayout).layoutParams = (findViewById<FrameLayout>(ViewIds.progressContentLayout).layoutParams as MarginLayoutParams).apply {
            width = barWidth
        }

        // Each scale label is a quarter of the bar wide, matching the equal stage weights.
        val labelWidth = barWidth / 4
        arrayListOf(ViewIds.scale20Tv,ViewIds.scale40Tv,ViewIds.scale70Tv).onEach {
            findViewById<TextView>(it).layoutParams = (findViewById<TextView>(it).layoutParams as MarginLayoutParams).apply {
                width = labelWidth
            }
        }

        // 标识
        stageLabels.clear()
        stageLabels.add(findViewById<TextView>(ViewIds.youNianQiTv))
        stageLabels.add(findViewById<TextView>(ViewIds.faYuQiTv))
        stageLabels.add(findViewById<TextView>(ViewIds.chengZhangQiTv))
        stageLabels.add(findViewById<TextView>(ViewIds.chengShuQiTv))

        scaleLabels.clear()
        scaleLabels.add(findViewById<TextView>(ViewIds.scale20Tv))
        scaleLabels.add(findViewById<TextView>(ViewIds.scale40Tv))
        scaleLabels.add(findViewById<TextView>(ViewIds.scale70Tv))

        // Initial state: fill clamped to 4%, first stage bold, no scale label bold.
        setProgress(0f)
    }

    private fun setTextViewBold(textView: TextView) {
        textView.typeface = Typeface.DEFAULT_BOLD
        textView.setTextColor(AppContext.getColor(R.color.color121212))
    }

    /**
     * Takes the fraction within the current stage times its weight, plus the weights of earlier
     * stages; e.g. progress 55 gives (55 − 40) / 30 = 0.5, so 25 + 25 + 12.5 = 62.5.
     */
    fun updateBarPercent() {
        when {
            progress <= 20 -> {
                val p = progress / 20
                barPercent = (weight20 * p).toFloat()
            }
            // Exactly 20 is already caught by the first branch, since branches are checked in
            // order.
            progress in 20f..40f -> {
                val p = (progress - 20) / 20
                barPercent = (weight20 + (weight40 * p)).toFloat()
            }
            progress in 40f..70f -> {
                val p = (progress - 40) / 30
                barPercent = (weight20 + weight40 + (weight70 * p)).toFloat()
            }
            else -> {
                val p = (progress - 70) / 30
                barPercent = (weight20 + weight40 + weight70 + (weightRest * p)).toFloat()
            }
        }
        // The clamp keeps some fill visible at 0 and stops short of a full bar at 100: progress 0
        // gives 4, and progress 100 gives 95.
        if (barPercent < 4) {
            barPercent = 4f
        }
        if (barPercent > 95) {
            barPercent = 95f
        }
    }

    fun resetLabelStyles(labels: List<TextView>) {
        for (label in labels) {
            label.typeface = Typeface.DEFAULT
            label.setTextColor(AppContext.getColor(R.color.color767676))
        }
    }

    fun setProgress(progress: Float) {
        this.progress = progress
        updateBarPercent()
        val totalWidth = barWidth
        // E.g. barWidth 500 and barPercent 62.5 give 312px after truncation to an int.
        val width = ((totalWidth * barPercent) / 100).toInt()

        val progressLayout = findViewById<FrameLayout>(ViewIds.progressLayout)
        progressLayout.layoutParams = (findViewById<FrameLayout>(ViewIds.progressLayout).layoutParams as MarginLayoutParams).apply {
            this.width = width
        }

        when {
            // Stage boundaries belong to the lower stage: 20 bolds the first stage, 20.5 the
            // second.
            this.progress <= 20 -> {
                resetLabelStyles(stageLabels)
                setTextViewBold(findViewById(ViewIds.youNianQiTv))
            }
            this.progress <= 40 -> {
                resetLabelStyles(stageLabels)
                setTextViewBold(findViewById(ViewIds.faYuQiTv))
            }
            this.progress <= 70 -> {
                resetLabelStyles(stageLabels)
                setTextViewBold(findViewById(ViewIds.chengZhangQiTv))
            }
            else -> {
                resetLabelStyles(stageLabels)
                setTextViewBold(findViewById(ViewIds.chengShuQiTv))
            }
        }

        resetLabelStyles(scaleLabels)

        // A scale label is bold only when the truncated progress is exactly 20, 40 or 70; 20.9
        // still counts as 20.
        when (this.progress.toInt()) {
            20 -> {
                setTextViewBold(findViewById(ViewIds.scale20Tv))
            }
            40 -> {
                setTextViewBold(findViewById(ViewIds.scale40Tv))
            }
            70 -> {
                setTextViewBold(findViewById(ViewIds.scale70Tv))
            }
        }

    }

}
