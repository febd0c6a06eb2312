/*
 * One-method contract: implementations compare the given text against their bound data.
 */
package unnamed

import android.text.Spannable

/**
 * A span bound to data (e.g. an @-mention of a member). It is dirty once the text it covers no
 * longer matches that data, and then it is to be removed.
 */
interface DataBindingSpan {
    fun isDirty(text: Spannable): Boolean
}
