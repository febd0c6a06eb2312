/*
 * Only onDraw is overridden: the outline pass uses the view's own paint and layout, then hands the
 * paint back in fill style to the normal TextView drawing.
 */
package com.cyvaza.aichat.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/**
 * Text with an outline: the text layout is first drawn as a stroke in [strokeColor], then the
 * normal text is drawn on top.
 */
class GiftStrokeTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    var strokeColor: Int = Color.WHITE
    var strokeWidth: Float = resources.displayMetrics.density * 2

    override fun onDraw(canvas: Canvas) {
        val textLayout = layout
        if (textLayout != null) {
            val boxHeight = height - extendedPaddingTop - extendedPaddingBottom
            val space = boxHeight - textLayout.height
            // Places the layout vertically as the view's gravity does: a 100 px box and a 60 px
            // layout leave 40, so the offset is 40 for bottom, 20 for centre, and 0 for top or
            // when the text does not fit.
            val offset = when {
                space <= 0 -> 0
                gravity and Gravity.VERTICAL_GRAVITY_MASK == Gravity.BOTTOM -> space
                gravity and Gravity.VERTICAL_GRAVITY_MASK == Gravity.CENTER_VERTICAL -> space / 2
                else -> 0
            }
            canvas.save()
            canvas.translate(compoundPaddingLeft.toFloat(), (extendedPaddingTop + offset).toFloat())
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = strokeWidth
            paint.color = strokeColor
            textLayout.draw(canvas)
            canvas.restore()
            // Fill style is restored so super.onDraw draws solid text over the outline.
            paint.style = Paint.Style.FILL
        }
        super.onDraw(canvas)
    }
}
