/*
 * Keeps unsent chat input per dialog in the DBEntryUtils key-value store, under a key built from
 * the dialog key. Both calls launch on the Main dispatcher because they touch the EditText. The
 * text is therefore read or written when the coroutine runs, not at the moment of the call.
 */
package unnamed

import android.text.TextUtils
import android.widget.EditText
import com.cyvaza.aichat.data.db.DBEntryUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object ChatDraftManager {
    private fun draftKey(dialogKey: String): String {
        // For example, dialog key "42" gives "s_im_draft_42".
        return "s_im_draft_$dialogKey"
    }

    fun restoreData(dialogKey: String, edt: EditText) {
        GlobalScope.launch(Dispatchers.Main) {
            val key = draftKey(dialogKey)
            val value = DBEntryUtils.getValue(key)
            Logger.log("restoreData: $key = $value")
            // A missing or empty draft leaves the field's current text untouched.
            if (!TextUtils.isEmpty(value)) {
                edt.setText(value)
                // Puts the cursor after the restored text.
                edt.setSelection(value!!.length)
            }
        }
    }

    fun saveDraft(dialogKey: String, edt: EditText) {
        GlobalScope.launch(Dispatchers.Main) {
            val key = draftKey(dialogKey)
            val text = edt.text.toString()
            Logger.log("saveDraft: $key = $text")
            // An empty field removes the stored entry rather than saving "", so a later restore
            // finds nothing.
            if (TextUtils.isEmpty(text)) {
                DBEntryUtils.deleteByKey(key)
            } else {
                DBEntryUtils.saveOrUpdate(key, text)
            }
        }
    }

}
