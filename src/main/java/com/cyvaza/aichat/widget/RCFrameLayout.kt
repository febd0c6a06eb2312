/*
 * Each radius setter, and setRadius through them, invalidates the view; dispatchDraw then rebuilds
 * the clip path from the current size and radii on every draw, so size changes need no extra
 * handling.
 */
package com.cyvaza.aichat.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * 圆角 FrameLayout：子视图按四个角各自的半径(px)裁剪
 */
class RCFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val clipPath = Path()
    private val bounds = RectF()

    var topLeftRadius: Int = 0
        set(value) { field = value; invalidate() }
    var topRightRadius: Int = 0
        set(value) { field = value; invalidate() }
    var bottomLeftRadius: Int = 0
        set(value) { field = value; invalidate() }
    var bottomRightRadius: Int = 0
        set(value) { field = value; invalidate() }

    /** Sets all four corners. */
    fun setRadius(radius: Int) {
        topLeftRadius = radius
        topRightRadius = radius
        bottomLeftRadius = radius
        bottomRightRadius = radius
    }

    override fun dispatchDraw(canvas: Canvas) {
        bounds.set(0f, 0f, width.toFloat(), height.toFloat())
        val tl = topLeftRadius.toFloat()
        val tr = topRightRadius.toFloat()
        val br = bottomRightRadius.toFloat()
        val bl = bottomLeftRadius.toFloat()
        clipPath.reset()
        // Radii go in x,y pairs clockwise from top-left, so bottom-left comes last.
        clipPath.addRoundRect(bounds, floatArrayOf(tl, tl, tr, tr, br, br, bl, bl), Path.Direction.CW)
        canvas.save()
        // The clip is applied in dispatchDraw, so it cuts the children, and save/restore keeps it
        // from outlasting this pass.
        canvas.clipPath(clipPath)
        super.dispatchDraw(canvas)
        canvas.restore()
    }
}
