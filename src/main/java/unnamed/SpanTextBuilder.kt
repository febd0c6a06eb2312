/*
 * Wraps one SpannableStringBuilder and attaches spans to character ranges of it. Ranges come from
 * findText, which finds the first occurrence of a string, or from HighlightSpan values built
 * elsewhere, such as by SpanBuilder from regex offsets. Every styling method ends in the private
 * setSpan, which drops null or out-of-bounds ranges, and many public methods are aliases of one
 * another. build() returns the same builder object, so spans added after it still appear on the
 * returned text.
 */
package unnamed

import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import android.view.View
import com.cyvaza.common.bo.HighText

/**
 * Builds styled text over a fixed string: colours (colour resources), bold/italic, clicks and
 * drawables on ranges found in the text. A range that is not found (null) is left unstyled.
 */
class SpanTextBuilder(text: CharSequence) {

    /**
     * Created once from the constructor text; every span is set on this one object.
     */
    val spannableStringBuilder = SpannableStringBuilder(text)

    /**
     * A half-open range [start, end) of the text; data and highText are carried for callers, and
     * this class never reads them.
     */
    class HighlightSpan(
        val text: String,
        val start: Int,
        val end: Int,
        val data: Any? = null,
        val highText: HighText? = null
    )

    /**
     * Only create makes one, and build passes just text and offsets, so data and highText stay
     * null.
     */
    class SpanBuilder private constructor(private val text: String, private val start: Int, private val end: Int) {
        fun build(): HighlightSpan = HighlightSpan(text, start, end)

        companion object {
            @JvmStatic
            fun create(text: String, start: Int, end: Int): SpanBuilder = SpanBuilder(text, start, end)
        }
    }

    fun build(): CharSequence = spannableStringBuilder

    /**
     * The first place [text] occurs, or null.
     */
    fun findText(text: String?): HighlightSpan? {
        // Null or empty text gives no range, so callers can pass optional strings without checking
        // them.
        if (text.isNullOrEmpty()) return null
        // Only the first match counts: in "ab ab", findText("ab") gives start 0 and end 2, and the
        // second "ab" is never styled.
        val start = spannableStringBuilder.indexOf(text)
        return if (start < 0) null else HighlightSpan(text, start, start + text.length)
    }

    /**
     * Another name for findText; the result is the same.
     */
    fun addHighlight(text: String?): HighlightSpan? = findText(text)

    fun setForegroundColor(colorRes: Int, range: HighlightSpan?) {
        // colorRes is a resource id, turned into a colour value through AppContext when this
        // method is called.
        setSpan(ForegroundColorSpan(AppContext.getColor(colorRes)), range)
    }

    fun setColor(colorRes: Int, range: HighlightSpan?) = setForegroundColor(colorRes, range)

    fun setDefaultColor(colorRes: Int, range: HighlightSpan?) = setForegroundColor(colorRes, range)

    fun setHighlight(colorRes: Int, range: HighlightSpan?) = setForegroundColor(colorRes, range)

    fun setColor(colorRes: Int, text: String?) = setForegroundColor(colorRes, findText(text))

    fun setSpanColor(colorRes: Int, text: String?) = setForegroundColor(colorRes, findText(text))

    fun addColorSpan(colorRes: Int, text: String?) = setForegroundColor(colorRes, findText(text))

    fun setHighlightText(colorRes: Int, text: String?) = setForegroundColor(colorRes, findText(text))

    /**
     * [style] is a Typeface style, e.g. 1 = bold.
     */
    fun setStyle(style: Int, range: HighlightSpan?) {
        // StyleSpan takes Typeface style constants, and passing a value outside them gives an
        // unstyled range.
        setSpan(StyleSpan(style), range)
    }

    fun setClickListener(range: HighlightSpan?, listener: OnSpanClickListener) {
        // Wraps the listener in a ClickableSpanBase, so callers only implement
        // OnSpanClickListener. On Android, clickable spans get taps only when the TextView has a
        // movement method such as LinkMovementMethod.
        setSpan(object : ClickableSpanBase() {
            override fun onClick(widget: View) {
                listener.onClick(widget)
            }
        }, range)
    }

    fun setClick(range: HighlightSpan?, span: ClickableSpan) = setSpan(span, range)

    fun setClickText(text: String?, span: ClickableSpan) = setSpan(span, findText(text))

    fun addClickSpan(text: String?, span: ClickableSpan) = setSpan(span, findText(text))

    /**
     * Shows [drawable] in place of the first [token], at its own size.
     */
    fun replaceWithDrawable(token: String, drawable: Drawable?) {
        // A null drawable leaves the token as plain text.
        if (drawable == null) return
        // ImageSpan draws inside the drawable's bounds, so they are set to its intrinsic size; a
        // drawable with empty bounds would draw nothing.
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        setSpan(ImageSpan(drawable), findText(token))
    }

    private fun setSpan(span: Any, range: HighlightSpan?) {
        // Guards against ranges taken from other text: a range 5..12 on a builder of 10 characters
        // is skipped, rather than letting setSpan throw.
        if (range == null || range.start < 0 || range.end > spannableStringBuilder.length) return
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is inserted at either
        // edge.
        spannableStringBuilder.setSpan(span, range.start, range.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}

/**
 * Single-method click callback that setClickListener wraps, easy to implement from Java.
 */
interface OnSpanClickListener {
    fun onClick(widget: View)
}

/**
 * A clickable range that runs [onClick] with the tapped view.
 */
class ClickSpan(private val onClick: (View) -> Unit) : ClickableSpanBase() {
    /**
     * Passes the tapped view to the lambda, so Kotlin callers can give a block instead of
     * subclassing.
     */
    override fun onClick(widget: View) {
        onClick.invoke(widget)
    }
}
