/*
 * Frame layout that caps its height at 200dp. The height measure spec keeps its mode, but any size
 * above the cap is replaced by it, so an EXACTLY 300dp spec is measured as EXACTLY 200dp, while
 * smaller sizes pass unchanged.
 */
package com.cyvaza.aichat.widget

import unnamed.dpToPx
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class MaxHeightLayout(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs) {
    private val maxHeight = dpToPx(200)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val mode = MeasureSpec.getMode(heightMeasureSpec)
        val size = MeasureSpec.getSize(heightMeasureSpec)
        val newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
            if (size > maxHeight) {
                maxHeight
            } else {
                size
            }, mode
        )
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec)
    }
}
