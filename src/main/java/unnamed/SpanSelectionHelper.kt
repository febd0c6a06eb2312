/*
 * Expands the text selection over a DataBindingSpan that ends at the cursor.
 */
package unnamed

import android.text.Selection
import android.text.Spannable

object SpanSelectionHelper {

  /**
   * "选中"被DataBindingSpan包裹的文字，防止遗漏
   */
  fun selectSpanAtCursor(text: Spannable): Boolean {
    val selectionStart = Selection.getSelectionStart(text)
    val selectionEnd = Selection.getSelectionEnd(text)
    val spans = text.getSpans(selectionStart, selectionEnd, DataBindingSpan::class.java)
    // Only a span whose end equals the selection start qualifies; with none, nothing changes and
    // the method returns false.
    val span = spans.firstOrNull { text.getSpanEnd(it) == selectionStart } ?: return false
    val selected = selectionStart == selectionEnd
    Selection.setSelection(text, text.getSpanStart(span), text.getSpanEnd(span))
    // Returns true only when the selection was collapsed before expanding.
    return selected
  }
}
