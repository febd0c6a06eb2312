/*
 * Contract for preparing an edit text for mentions and building spannable member names.
 */
package unnamed

import android.text.Spannable
import android.widget.EditText
import com.cyvaza.aichat.data.bo.group.GroupMemberInfoBo

interface MentionHelper {
    fun setupEditText(editText: EditText)
    fun buildSpannableName(member: GroupMemberInfoBo): Spannable
}
