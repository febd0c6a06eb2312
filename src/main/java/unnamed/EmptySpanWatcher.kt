/*
 * A span watcher whose three callbacks do nothing; since it is open, subclasses can override only
 * the span events they need.
 */
package unnamed

import android.text.SpanWatcher
import android.text.Spannable

open class EmptySpanWatcher : SpanWatcher {
    override fun onSpanAdded(text: Spannable, what: Any, start: Int, end: Int) {

    }

    override fun onSpanRemoved(text: Spannable?, what: Any?, start: Int, end: Int) {

    }

    override fun onSpanChanged(text: Spannable?, what: Any?, oldStart: Int, oldEnd: Int, newStart: Int, newEnd: Int) {

    }
}
