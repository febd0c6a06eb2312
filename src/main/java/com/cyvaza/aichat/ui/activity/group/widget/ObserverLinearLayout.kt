/*
 * Forwards every size change to at most one listener; setting a listener replaces the previous
 * one, and null removes it.
 */
package com.cyvaza.aichat.ui.activity.group.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * 尺寸变化时通知监听者的 LinearLayout。
 */
class ObserverLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    interface OnLayoutChangeListener {
        fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int)
    }

    private var onLayoutChangeListener: OnLayoutChangeListener? = null

    fun setOnLayoutChangeListener(listener: OnLayoutChangeListener?) {
        onLayoutChangeListener = listener
    }

    /**
     * super runs first, so the listener is called after the view has already recorded its new
     * size.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        onLayoutChangeListener?.onSizeChanged(w, h, oldw, oldh)
    }
}
