/*
 * Builds a StaticLayout from the TextView's current text and paint at a given width. It copies the
 * view's line spacing and font padding, so the measured lines match what the view would draw.
 */
package unnamed

import android.text.Layout
import android.text.StaticLayout
import android.widget.TextView

/**
 * 按给定宽度排版 TextView 当前的文字（字号、行距与 TextView 一致），用于测量行数与每行末尾
 */
object TextLayoutUtils {

    fun getLayout(textView: TextView, width: Int): Layout {
        val text = textView.text
        return StaticLayout.Builder.obtain(text, 0, text.length, textView.paint, width)
            .setLineSpacing(textView.lineSpacingExtra, textView.lineSpacingMultiplier)
            .setIncludePad(textView.includeFontPadding)
            .build()
    }
}
