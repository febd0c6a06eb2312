/*
 * Provides a base screen whose content slides up from the bottom and can be dragged down to close.
 * initView puts the subclass layout into dragContentLayout, sizes the top spacer to the status bar
 * and wires the title bar buttons. It also connects WTDragCloseLayout's swipe callbacks to open
 * hooks that fade the backdrop and hide the bar. Closing by back press, by the left button or by a
 * finished swipe all go through finish, which plays the slide-down exit. Each view property runs
 * findViewById on every access, so none of them may be used before the content layout is set.
 */
package com.cyvaza.aichat.ui.activity.base

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.cyvaza.aichat.widget.WTDragCloseLayout
import com.cyvaza.common.base.BaseVMActivity
import com.cyvaza.common.base.BaseViewModel
import com.wetoo.aichat.R
import unnamed.BaseView
import unnamed.Logger
import unnamed.StatusBarUtils
import unnamed.ViewIds
import unnamed.notNull
import unnamed.setGone
import unnamed.setOnQuickClickListener
import unnamed.setVisible

abstract class BaseVMDragCloseActivity<VM : BaseViewModel<BaseView>> : BaseVMActivity<BaseView, VM>() {

    /**
     * Colour resource set as the backdrop background in initView, so subclasses can change the
     * backdrop shade.
     */
    open fun getBackgroundColorRes(): Int {
        return R.color.color171616
    }

    override fun isSwipeBackEnabled() = false

    override fun getBackgroundDrawable(): Drawable? {
        return getDrawable(R.color.transparent)
    }

    override fun applyEnterAnimation() {
        overridePendingTransition(R.anim.slide_bottom_in, R.anim.nothing)
    }

    override fun applyExitAnimation() {
        overridePendingTransition(R.anim.nothing, R.anim.slide_down)
    }

    /**
     * The transition override has to come straight after finish, or the system plays its default
     * exit animation instead of the slide-down.
     */
    override fun finish() {
        super.finish()
        applyExitAnimation()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyEnterAnimation()
    }

    abstract fun getDragContentLayoutId(): Int


    /**
     * Default: the left button behaves like back, so it ends in finish and the slide-down exit.
     */
    open fun onLeftViewClick(v: View) {
        onBackPressed()
    }


    fun setTitleText(title: String) {
        taskTitleTv.text = title
    }

    private val taskTitleTv: TextView
        get() = findViewById(ViewIds.titleTv)

    fun setTitleVisible(visible: Boolean) {
        if (visible) {
            taskTitleTv.setVisible()
        } else {
            taskTitleTv.setGone()
        }
    }

    fun setLeftIcon(@DrawableRes res: Int) {
        findViewById<ImageView>(ViewIds.leftBtn).setImageResource(res)
    }

    /**
     * Called when a drag passes the dismiss point: the backdrop is hidden at once, and back then
     * finishes the activity with its exit animation.
     */
    open fun onSwipeClosed() {
        wtBackgroundView.alpha = 0f
        onBackPressed()
    }

    override fun onBackPressed() {
        finish()
    }

    /**
     * A released drag that does not dismiss restores full backdrop opacity and brings back the bar
     * hidden in onSwipeProgress.
     */
    open fun onSwipeCancel() {
        wtBackgroundView.alpha = 1f
        barLayout.setVisible()
    }

    /**
     * The backdrop fades as the drag grows relative to WTDragCloseLayout.dragThreshold, clamped to
     * 0.3..1. For example, percent at half the threshold gives 1 - 0.5 = 0.5, and anything at or
     * past 0.7 of the threshold stays at 0.3.
     */
    open fun onSwipeProgress(percent: Float) {
        barLayout.setGone()
        // 背景的透明度
        var alpha = 1 - percent / WTDragCloseLayout.dragThreshold
        if (alpha < 0.3) { alpha = 0.3f }
        if (alpha > 1f) { alpha = 1f }
        wtBackgroundView.alpha = alpha
    }


    /**
     * Dragging is off unless a subclass returns true; the value is read once, in initView.
     */
    open fun isDragEnabled(): Boolean {
        return false
    }


    override fun getContentLayoutId(): Int {
        return R.layout.activity_base_drag_close_layout
    }

    override fun hasToolbar(): Boolean {
        return false
    }

    private val barLayout: ConstraintLayout
        get() = findViewById(ViewIds.barLayout)

    private val wtBackgroundView: RelativeLayout
        get() = findViewById(ViewIds.wtDetailsImageLayout)

    private val dragContentLayout: FrameLayout
        get() = findViewById(ViewIds.dragContentLayout)

    private val topSpaceView: View
        get() = findViewById(ViewIds.topSpaceView)

    private val leftBtn: ImageView
        get() = findViewById(ViewIds.leftBtn)

    private val rightBtn: ImageView
        get() = findViewById(ViewIds.rightBtn)

    private val rightTv: TextView
        get() = findViewById(ViewIds.rightTv)

    private val wtDragCloseLayout: WTDragCloseLayout
        get() = findViewById(ViewIds.wtDragCloseLayout)

    override fun initView() {
        // A layout id of 0 means no drag content. It is inflated without attaching so that
        // dragContentLayout's layout params are applied, and then it is added explicitly.
        getDragContentLayoutId().takeIf { id -> id != 0 }?.let { id ->
            layoutInflater.inflate(id, dragContentLayout, false).also {
                dragContentLayout.addView(it)
            }
        }

        val statusBarHeight = StatusBarUtils.getStatusBarHeight(this)
        statusBarHeight.notNull({
            // Only a positive height replaces the spacer's height; otherwise the spacer keeps its
            // inflated height.
            if (statusBarHeight > 0) {
                topSpaceView.layoutParams = (topSpaceView.layoutParams as ConstraintLayout.LayoutParams).apply {
                    height = statusBarHeight
                }
            }
        }, { Logger.log("获取状态栏高度为0") })


        wtBackgroundView.setBackgroundResource(getBackgroundColorRes())

        val leftBtn1 = leftBtn
        leftBtn1.setOnQuickClickListener { onLeftViewClick(it) }
        // 初始化 RightView click
        rightBtn.setOnQuickClickListener { view -> onRightViewClick(view) }
        rightTv.setOnQuickClickListener { view -> onRightViewClick(view) }
        // 滑动关闭 View
        wtDragCloseLayout.setDragEnable(isDragEnabled())
        // The backdrop is handed to the drag layout as well as faded here.
        wtDragCloseLayout.setBackgroundView(wtBackgroundView)
        // The listener only forwards to the open hooks, so subclasses change swipe behaviour by
        // overriding those and not by replacing the listener.
        wtDragCloseLayout.setOnSwipeListener(object : WTDragCloseLayout.SwipeListener {
            override fun onSwipeCancel() {
                this@BaseVMDragCloseActivity.onSwipeCancel()
            }

            override fun onSwipeProgress(percent: Float) {
                this@BaseVMDragCloseActivity.onSwipeProgress(percent)
            }

            override fun onSwipeDismiss() {
                this@BaseVMDragCloseActivity.onSwipeClosed()
            }
        })

    }

    /**
     * Shared by rightBtn and rightTv; does nothing unless overridden.
     */
    open fun onRightViewClick(v: View) {

    }

    /**
     * Showing the text view here means callers only need to supply the text.
     */
    open fun setRightText(text: String) {
        rightTv.setVisible()
        rightTv.text = text
    }

    fun setRightIconVisible(visible: Boolean) {
        if (visible) {
            rightBtn.setVisible()
        } else {
            rightBtn.setGone()
        }
    }

    fun setRightIcon(@DrawableRes res: Int) {
        rightBtn.setImageResource(res)
    }
}
