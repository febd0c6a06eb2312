/*
 * Turns group members into mention spans and prepares an EditText for them. Selecting a span is
 * passed to memberClickListener. Backspace first selects the span at the cursor.
 */
package unnamed

import android.text.Spannable
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import com.cyvaza.aichat.data.bo.group.GroupMemberInfoBo

object MemberNameSpanner : MentionHelper {

    var memberClickListener: ((member: GroupMemberInfoBo) -> Unit)? = null

    override fun buildSpannableName(member: GroupMemberInfoBo): Spannable {
        return MentionSpanFactory.newSpannable(member.spannedName, member)
    }

    /**
     * The text is cleared first, then the factory is installed, so later text is built by
     * SpanEditableFactory with this registry.
     */
    override fun setupEditText(editText: EditText) {
        val registry = MentionSpanRegistry(GroupMemberInfoBo::class).apply {
            onSelected = {
                memberClickListener?.invoke(it)
            }
        }
        editText.setText(null)
        editText.setEditableFactory(SpanEditableFactory(registry))
        editText.setOnKeyListener { v, keyCode, event ->
            handleBackspace(v, keyCode, event)
        }
    }

    /**
     * Returning true consumes the key-down Delete event; returning false lets EditText delete
     * normally.
     */
    private fun handleBackspace(editText: View, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
            return SpanSelectionHelper.selectSpanAtCursor(
                (editText as EditText).text
            )
        }
        return false
    }

}
