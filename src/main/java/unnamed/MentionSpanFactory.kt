/*
 * Copies the source into a SpannableString and sets each passed span from 0 to its length; passing
 * no spans gives back plain text.
 */
package unnamed

import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned

/**
 * Wraps a mention's text in a Spannable carrying the given spans over its whole length, so the
 * mention moves and is deleted as one piece.
 */
object MentionSpanFactory {
    fun newSpannable(source: CharSequence, vararg spans: Any): Spannable {
        return SpannableString(source).apply {
            for (span in spans) {
                // Exclusive at both ends, so text typed at either edge stays outside the spans and
                // the mention never grows.
                setSpan(span, 0, source.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }
}
