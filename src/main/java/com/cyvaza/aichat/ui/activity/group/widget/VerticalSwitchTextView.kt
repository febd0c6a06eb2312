/*
 * Shows one line of a list at a time. setTextList picks the starting line and, when there are two
 * or more lines, schedules switchRunnable every 3 seconds; each run advances the index and slides
 * the new line up from one view-height below over 300 ms. Detaching cancels the loop and attaching
 * starts it again.
 */
package com.cyvaza.aichat.ui.activity.group.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 上下轮播的单行文本：依次显示 setTextList 给出的各条文案。
 */
class VerticalSwitchTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    private var textList: List<String> = emptyList()
    private var currentIndex = 0

    private val switchRunnable = object : Runnable {
        override fun run() {
            if (textList.size <= 1) return
            // The index wraps around: with three lines it runs 0, 1, 2, 0.
            currentIndex = (currentIndex + 1) % textList.size
            translationY = height.toFloat()
            text = textList[currentIndex]
            animate().translationY(0f).setDuration(ANIM_DURATION).start()
            postDelayed(this, SWITCH_INTERVAL)
        }
    }

    fun setTextList(list: List<String>?, index: Int) {
        // Cancelling first keeps repeated calls from running two loops at once.
        removeCallbacks(switchRunnable)
        textList = list ?: emptyList()
        if (textList.isEmpty()) {
            currentIndex = 0
            text = ""
            return
        }
        // An out-of-range start is clamped: index 5 with three lines starts at 2, and -1 starts at
        // 0.
        currentIndex = index.coerceIn(0, textList.size - 1)
        translationY = 0f
        text = textList[currentIndex]
        if (textList.size > 1) {
            postDelayed(switchRunnable, SWITCH_INTERVAL)
        }
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(switchRunnable)
        super.onDetachedFromWindow()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (textList.size > 1) {
            removeCallbacks(switchRunnable)
            postDelayed(switchRunnable, SWITCH_INTERVAL)
        }
    }

    companion object {
        private const val SWITCH_INTERVAL = 3000L
        private const val ANIM_DURATION = 300L
    }
}
