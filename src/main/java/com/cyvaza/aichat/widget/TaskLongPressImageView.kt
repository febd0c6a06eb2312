/*
 * A rounded image view that tells a tap from a long press with its own timer. Each down posts a
 * check 150 ms later. If the finger is still down and has not moved past twice the system touch
 * slop, onLongPress fires. If it was lifted without moving, onPress fires. Crossing the slop or a
 * cancel suppresses both.
 */
package com.cyvaza.aichat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import com.makeramen.roundedimageview.RoundedImageView
import unnamed.Logger
import kotlin.math.abs

class TaskLongPressImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RoundedImageView(context, attrs) {
    private var touchSlop = 20
    private var downX = 0
    private var downY = 0
    var onLongPressCallback: LongPressCallback? = null

    /**
     * Counts posted checks that have not yet run, so with quick repeated downs only the last check
     * can report a long press.
     */
    @Volatile
    private var pressCount = 0
    var onPressCallback: PressCallback? = null

    init {
        val viewConfiguration = ViewConfiguration.get(context)
        touchSlop = viewConfiguration.scaledTouchSlop * 2
    }

    private val longPressRunnable = Runnable { onLongPressTimeout() }

    private fun onLongPressTimeout() {
        // For example, a down followed by an up at 80 ms: at 150 ms the count drops to 0 and
        // released is true, so onPress fires. A tap is therefore reported 150 ms after the down,
        // not on the up.
        pressCount--
        if (pressCount <= 0) {
            if (!released && !moved) {
                Logger.log("长按事件")
                onLongPressCallback?.onLongPress(this)
                return
            }
        }
        if (released && !moved) {
            onPressCallback?.onPress(this)
            Logger.log("点击事件")
        }
    }

    private var released = false
    private var moved = false
    /**
     * Never calls super and returns true for every event. The view consumes the whole gesture, so
     * standard click handling does not run.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val currentX = event.x.toInt()
        val currentY = event.y.toInt()
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = currentX
                downY = currentY
                pressCount++
                released = false
                moved = false
                postDelayed(longPressRunnable, 150)
            }
            MotionEvent.ACTION_MOVE -> {
                if (abs(downX - currentX) > touchSlop || abs(downY - currentY) > touchSlop) {
                    moved = true
                    // The elvis returns early only when no long-press callback is set. The result
                    // is true either way.
                    onLongPressCallback?.onCancel() ?: return true
                }
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                // ACTION_CANCEL ends the gesture without reporting a press or long press when its
                // timer runs.
                released = true
                if (event.action == MotionEvent.ACTION_CANCEL) moved = true
                onLongPressCallback?.onCancel()
            }
        }
        return true
    }

    interface LongPressCallback {
        fun onLongPress(view: TaskLongPressImageView)

        fun onCancel()
    }

    interface PressCallback {
        fun onPress(view: TaskLongPressImageView)
    }
}
