/*
 * Top-level function that lays out a TextView's text at a given width, copying its paint, line
 * spacing and font padding.
 */
package unnamed

import android.text.Layout
import android.text.StaticLayout
import android.widget.TextView

/**
 * Lays out [textView]'s text, paint and line spacing at [width] px, to count its lines before it is shown.
 */
fun getLayout(textView: TextView, width: Int): Layout {
    val text = textView.text
    // A negative width is raised to 0, so a width of -20, as an unmeasured view might give, yields
    // a layout 0 wide.
    return StaticLayout.Builder.obtain(text, 0, text.length, textView.paint, width.coerceAtLeast(0))
        .setLineSpacing(textView.lineSpacingExtra, textView.lineSpacingMultiplier)
        .setIncludePad(textView.includeFontPadding)
        .build()
}
