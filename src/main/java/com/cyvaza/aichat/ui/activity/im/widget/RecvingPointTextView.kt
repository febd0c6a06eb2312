/*
 * Loops through one, two and three trailing dots, stepping every 250 ms while the view is attached
 * to a window.
 */
package com.cyvaza.aichat.ui.activity.im.widget

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.widget.TextView

class RecvingPointTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : TextView(context, attrs) {

    companion object {
        private const val WHAT = 0x001
    }

    private var dotIndex = 0

    /**
     * dotIndex modulo 3 picks the pattern, e.g. dotIndex 4 gives 1 and shows two dots; each step
     * schedules the next one.
     */
    private val handler = Handler {
        val i = dotIndex % 3
        when (i) {
            0 -> text = ". "
            1 -> text = ". . "
            else -> text = ". . . "
        }
        dotIndex++
        scheduleNextDot()
        true
    }

    private fun scheduleNextDot() {
        // Pending messages are removed first so only one step stays queued, and repeated attaches
        // never speed up the cycle.
        handler.removeMessages(WHAT)
        handler.sendEmptyMessageDelayed(WHAT, 250)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        scheduleNextDot()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        handler.removeMessages(WHAT)
        dotIndex = 0
    }

}
