/*
 * Attached to an editable text as a span watcher. When the selection start or end lands strictly
 * inside a mention span, it is moved to the nearer edge of that span. Only a change of the start
 * is reported to onSelected. selStart and selEnd remember the last positions handled, so each
 * marker is acted on only when it has actually moved. Being a NoCopySpan, the watcher is not
 * carried into copies of the text.
 */
package unnamed

import android.text.NoCopySpan
import android.text.Selection
import android.text.Spannable
import kotlin.reflect.KClass

/**
 * Watches an edit text's selection: a cursor or selection that falls inside a mention span of
 * [spanClass] is widened to the whole mention, and [onSelected] gets that span.
 */
class MentionSpanRegistry<T : Any>(private val spanClass: KClass<T>) : EmptySpanWatcher(), NoCopySpan {

    var onSelected: ((T) -> Unit)? = null

    private var selStart = 0
    private var selEnd = 0

    override fun onSpanChanged(text: Spannable?, what: Any?, oldStart: Int, oldEnd: Int, newStart: Int, newEnd: Int) {
        if (text == null) {
            return
        }
        // Only the end marker is moved here; the start is passed back unchanged, so a range
        // selection keeps its other end.
        if (what === Selection.SELECTION_END && selEnd != newStart) {
            selEnd = newStart
            text.getSpans(newStart, newEnd, spanClass.java).firstOrNull()?.let {
                val spanStart = text.getSpanStart(it)
                val spanEnd = text.getSpanEnd(it)
                if (newStart in (spanStart + 1) until spanEnd) {
                    // Picks the nearer edge, and a tie goes to spanEnd. E.g. span 5..10, cursor 7:
                    // 3 > 2, so it snaps to 5; cursor 8: 2 > 3 is false, so it snaps to 10.
                    val toEnd = Math.abs(selEnd - spanEnd) > Math.abs(selEnd - spanStart)
                    Selection.setSelection(text, Selection.getSelectionStart(text), if (toEnd) spanStart else spanEnd)
                }
            }
        }
        if (what === Selection.SELECTION_START && selStart != newStart) {
            selStart = newStart
            text.getSpans(newStart, newEnd, spanClass.java).firstOrNull()?.let {
                val spanStart = text.getSpanStart(it)
                val spanEnd = text.getSpanEnd(it)
                if (newStart in (spanStart + 1) until spanEnd) {
                    val toEnd = Math.abs(selStart - spanEnd) > Math.abs(selStart - spanStart)
                    Selection.setSelection(text, if (toEnd) spanStart else spanEnd, Selection.getSelectionEnd(text))
                }
                // Called for the span found at the new start whether or not the cursor had to
                // move.
                onSelected?.invoke(it)
            }
        }
    }
}
