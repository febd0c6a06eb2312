/*
 * A FrameLayout with a fixed background whose height is always derived from the width it is
 * offered, keeping a 1125:228 width-to-height ratio.
 */
package com.cyvaza.aichat.ui.activity.im.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.wetoo.aichat.R

class VoiceTouchRectView : FrameLayout {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setBackgroundResource(R.drawable.chat_voice_dibu_liang)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val size = MeasureSpec.getSize(widthMeasureSpec)
        // For example, a width of 1080 gives 1080 * 228 / 1125 = 218.88, which is truncated to
        // 218.
        val height = (size * 228f / 1125f).toInt()
        setMeasuredDimension(size, height)
    }

}
