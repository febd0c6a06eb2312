/*
 * Editable factory that attaches the given spans across the whole text of every editable it
 * creates.
 */
package unnamed

import android.text.Editable
import android.text.NoCopySpan
import android.text.SpannableStringBuilder
import android.text.Spanned

class SpanEditableFactory(
    private vararg val spans: NoCopySpan
) : Editable.Factory() {

    override fun newEditable(source: CharSequence): Editable {
        val res = SpannableStringBuilder.valueOf(source)
        for (span in spans) {
            // INCLUSIVE_INCLUSIVE makes each span grow when text is typed at either end.
            res.setSpan(span, 0, source.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }
        return res
    }
}
