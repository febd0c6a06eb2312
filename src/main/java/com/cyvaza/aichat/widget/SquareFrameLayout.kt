/*
 * A frame layout whose height always matches its width.
 */
package com.cyvaza.aichat.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

//正方形控件
open class SquareFrameLayout(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width spec is passed as the height spec, so a 300 px wide slot measures 300 px tall.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
