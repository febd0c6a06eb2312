/*
 * Shows a draggable floating view that is visible only while SelfConfSp.isUnicom() returns true
 * and opens MultAccountManageActivity when tapped. While attached to a window it listens on the
 * LiveEventBus keys self_conf_update and login_success and rechecks visibility on each event.
 * dispatchTouchEvent always claims the gesture. onTouchEvent moves the view within its parent and
 * uses the moved flag to tell a drag from a tap, so only taps reach the click listener. On release
 * after a drag it bounces to the nearer left or right edge.
 */
package com.cyvaza.aichat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.BounceInterpolator
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.SelfConf
import com.cyvaza.aichat.data.sp.SelfConfSp
import com.cyvaza.aichat.ui.activity.account.MultAccountManageActivity
import kotlin.math.min
import kotlin.math.sqrt

class DragFloatLayout(context: Context, attrs: AttributeSet?, defStyle: Int) :
    RelativeLayout(context, attrs, defStyle) {

    /**
     * The observers are kept as fields so onDetachedFromWindow removes the same instances it
     * added. observeForever is not tied to a lifecycle, so without removal they would keep
     * updating the view after detach.
     */
    private val selfConfObserver = Observer<SelfConf> { onSelfConfUpdate(it) }
    private val loginObserver = Observer<Any> { onLoginSuccess(it) }

    /**
     * Set false on ACTION_DOWN and true once the finger travels 2 px. It decides both whether
     * ACTION_UP snaps to an edge and whether the event reaches the superclass click handling.
     */
    private var moved = true
    private val snapToEdge = true
    private val draggable = true
    /**
     * Holds the last raw touch point, updated on every handled move, so each offset is measured
     * from the previous event rather than from the first press.
     */
    private var downX = 0f
    private var downY = 0f
    /**
     * Parent size and window top, captured on each ACTION_DOWN and used to bound drags.
     */
    private var parentWidth = 0
    private var parentHeight = 0
    private var parentTop = 0


    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Visibility is set once here and then refreshed by the event observers.
     */
    init {
        setOnClickListener { openAccountManage(context, it) }
        updateVisibility()
    }

    private fun openAccountManage(context: Context, it: View?) {
        MultAccountManageActivity.launch(context)
    }

    private fun onSelfConfUpdate(selfConf: SelfConf) {
        updateVisibility()
    }

    private fun onLoginSuccess(any: Any) {
        updateVisibility()
    }


    /**
     * Returns true whatever super returns, so this view keeps receiving the rest of the gesture
     * even when no child consumes ACTION_DOWN.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        super.dispatchTouchEvent(ev)
        return true
    }

    private fun updateVisibility() {
        visibility = if (SelfConfSp.isUnicom()) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        LiveEventBus.get("self_conf_update", SelfConf::class.java).observeForever(selfConfObserver)
        LiveEventBus.get<Any>("login_success").observeForever(loginObserver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        LiveEventBus.get("self_conf_update", SelfConf::class.java).removeObserver(selfConfObserver)
        LiveEventBus.get<Any>("login_success").removeObserver(loginObserver)
    }

    /**
     * onTouchEvent handles the drag gesture itself and hands only undragged touches to
     * RelativeLayout.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (draggable) {
            val rawX = ev.rawX
            val rawY = ev.rawY
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {// 记录按下时的坐标
                    moved = false
                    downX = rawX
                    downY = rawY
                    // 父容器的宽和高 和 父容器在其内容中的高度的偏移
                    val parent = parent as ViewGroup
                    // parentTop is the parent's y position in window coordinates; ACTION_MOVE
                    // compares it against the raw touch y.
                    val tempPosition = IntArray(2)
                    parent.getLocationInWindow(tempPosition)
                    parentHeight = parent.measuredHeight
                    parentWidth = parent.measuredWidth
                    parentTop = tempPosition[1]
                }

                MotionEvent.ACTION_MOVE -> {
                    // 只处理父容器范围内的移动
                    if (rawX >= 0 && rawX <= parentWidth && rawY >= parentTop && rawY <= parentTop + parentHeight) {
                        // 偏移的值
                        var dx = rawX - downX
                        // The offset since the last handled event; for example, a previous raw x
                        // of 300 and a current raw x of 305 give dx 5.
                        var dy = rawY - downY
                        if (!moved) {
                            // Once moved becomes true, it stays true until the next ACTION_DOWN.
                            moved = sqrt((dx * dx + dy * dy).toDouble()) >= 2
                        }
                        // 原生的坐标
                        var x = x
                        var y = y
                        // 原生坐标加上偏移的值
                        x += dx
                        y += dy
                        //x y坐标允许移动的最大值
                        val maxX = (parentWidth - width).toFloat()
                        // The clamp range keeps the whole view inside the parent. With a parent
                        // width of 1080 and a view width of 200, maxX is 880, so x 900 becomes 880
                        // and x -10 becomes 0.
                        val maxY = (parentHeight - height).toFloat()
                        //判断条件
                        x = if (x < 0) 0f else min(x, maxX)
                        y = if (y < 0) 0f else min(y, maxY)
                        //设置坐标
                        setX(x)
                        setY(y)
                        // 记录最后的点
                        downX = rawX
                        downY = rawY
                    }
                }

                MotionEvent.ACTION_UP -> if (snapToEdge && moved) {
                    // downX holds the last raw x, and shr 1 halves the parent width. With a width
                    // of 1080, a release at raw x 540 or less snaps left to 0; otherwise the view
                    // snaps to parentWidth - width.
                    if (downX <= parentWidth shr 1) {
                        downX = 0f
                        animate().setInterpolator(BounceInterpolator()).setDuration(500).x(downX)
                            .start();
                    } else {
                        downX = (parentWidth - width).toFloat()
                        animate().setInterpolator(BounceInterpolator()).setDuration(500)
                            .x(downX).start();
                    }
                }

                else -> {}
            }
        }
        // An undragged touch goes to RelativeLayout handling so the click listener can fire. A
        // drag returns true, consuming the event and suppressing the click.
        return if (!moved) {
            super.onTouchEvent(ev)
        } else {
            moved
        }
    }

}
