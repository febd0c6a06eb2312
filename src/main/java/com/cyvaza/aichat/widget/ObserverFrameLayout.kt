/*
 * Frame layout that lets a caller watch its layout passes. After the normal FrameLayout work,
 * onLayout and onSizeChanged log their arguments and forward them to the optional listener, while
 * onMeasure only logs. Forwarding happens after super, so the children are already laid out when
 * layoutChanged runs; with no listener set, the calls only log.
 */
package com.cyvaza.aichat.widget

import unnamed.Logger
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class ObserverFrameLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    var onLayoutChangeListener: OnLayoutChangeListener? = null

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        Logger.debug("onLayout ${changed}")
        // 回调回去
        onLayoutChangeListener?.layoutChanged(changed, left, top, right, bottom)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        Logger.debug("onMeasure")
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        Logger.debug("onSizeChanged: $w $h")
        // 回调回去
        onLayoutChangeListener?.sizeChanged(w, h, oldw, oldh)
    }

    interface OnLayoutChangeListener {

        fun sizeChanged(w: Int, h: Int, oldw: Int, oldh: Int)

        fun layoutChanged(changed: Boolean, l: Int, t: Int, r: Int, b: Int)
    }

}
