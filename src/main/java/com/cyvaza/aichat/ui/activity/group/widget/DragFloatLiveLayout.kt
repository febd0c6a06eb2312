/*
 * Floating view that the user drags inside its parent and that snaps to the left or right edge
 * with a bounce on release. A down event records the parent's size and window top. Move events
 * shift x and y by the raw touch delta, clamped to the parent, and up picks an edge. Gestures that
 * travel under 2 pixels stay clicks and open the group chat given to setData.
 */
package com.cyvaza.aichat.ui.activity.group.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.animation.BounceInterpolator
import android.widget.RelativeLayout
import com.cyvaza.aichat.data.bo.group.JoinGroupBo
import com.cyvaza.aichat.ui.activity.group.GroupChatActivity
import kotlin.math.sqrt

/**
 * 可拖动层
 */
class DragFloatLiveLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    private var lastTouchX = 0f
    private var lastTouchY = 0f
    private var parentWidth = 0
    private var parentHeight = 0
    /**
     * Parent bounds are captured on each ACTION_DOWN; move events compare raw screen coordinates
     * against them.
     */
    private var parentTop = 0

    /*是否支持拖动，默认支持*/
    private val isDraggable: Boolean = true
    private val canSnapToEdge = true

    /*是否已拖动， true 当做拖动处理 false 当做点击处理*/
    private var hasMoved = true

    private var joinGroup: JoinGroupBo? = null

    init {
        // Reached on taps, since onTouchEvent passes events to super only while hasMoved is false;
        // with no data set it does nothing.
        setOnClickListener {
            joinGroup?.let { data ->
                GroupChatActivity.startGroupChat(context, data.groupChatInfo.gId, data)
            }
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        super.dispatchTouchEvent(ev)
        // Always reports the event as handled so this view keeps receiving the rest of the
        // gesture.
        return true
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isDraggable) return if (!hasMoved) super.onTouchEvent(event) else hasMoved
        val action = event.action
        val newTouchX = event.rawX
        val newTouchY = event.rawY
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                hasMoved = false
                lastTouchX = newTouchX
                lastTouchY = newTouchY
                // 由于canSnapToEdge，所以拖动位置不能完全使用event.getRawX()/event.getRawY()，需要考虑到父视图的上下左右位置，而不是屏幕的
                parent.apply {
                    this as ViewGroup
                    val location = IntArray(2)
                    this.getLocationInWindow(location)
                    parentHeight = this.measuredHeight
                    parentWidth = this.measuredWidth
                    parentTop = location[1]
                }
            }
            MotionEvent.ACTION_MOVE -> {
                // Moves outside the parent's horizontal range or window rows are ignored, and
                // lastTouch stays unchanged until the finger returns.
                if (newTouchX >= 0 && newTouchX <= parentWidth && newTouchY >= parentTop && newTouchY <= (parentTop + parentHeight)) {
                    var offsetX = newTouchX - lastTouchX
                    var offsetY = newTouchY - lastTouchY
                    if (!hasMoved) {
                        // Once travel reaches 2 pixels, the gesture stays a drag until the next
                        // ACTION_DOWN.
                        hasMoved = sqrt((offsetX * offsetX).toDouble() + offsetY.toDouble() * offsetY.toDouble()) >= 2
                    }
                    val originalX = x
                    val originalY = y
                    var newX = originalX + offsetX
                    var newY = originalY + offsetY
                    val maxX = parentWidth - width.toFloat()
                    val maxY = parentHeight - height.toFloat()
                    // The clamp keeps the view inside the parent, e.g. parent 1080 wide, view 200
                    // wide, x 950 plus offset 100 gives 1050, which is clamped to maxX 880.
                    if (newX < 0) newX = 0f else if (newX > maxX) newX = maxX
                    if (newY < 0) newY = 0f else if (newY > maxY) newY = maxY
                    x = newX
                    y = newY
                    lastTouchX = newTouchX
                    lastTouchY = newTouchY
                }
            }
            MotionEvent.ACTION_UP -> {
                if (canSnapToEdge && hasMoved) {
                    // The edge is chosen from the finger's last raw x against half the parent
                    // width, e.g. 1080 gives 540; lastTouchX is then reused as the animation's
                    // target x.
                    if (lastTouchX <= (parentWidth shr 1)) {
                        lastTouchX = 0f
                        animate().setInterpolator(BounceInterpolator())
                            .setDuration(500)
                            .x(lastTouchX).start()
                    } else {
                        lastTouchX = parentWidth.toFloat() - width
                        animate().setInterpolator(BounceInterpolator())
                            .setDuration(500)
                            .x(lastTouchX).start()
                    }
                }
            }
        }
        // Drags return true without calling super, so the click listener does not fire after a
        // drag.
        return if (!hasMoved) super.onTouchEvent(event) else hasMoved
    }

    fun setData(group: JoinGroupBo?) {
        this.joinGroup = group

    }
}
