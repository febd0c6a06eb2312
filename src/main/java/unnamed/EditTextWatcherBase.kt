/*
 * Removes every occurrence of filterText from an EditText after each edit, then moves the cursor
 * to the end.
 */
package unnamed

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * 输入过滤：输入内容中出现 [filterText] 时将其去掉，光标移到末尾
 */
open class EditTextWatcherBase(private val editText: EditText?, private val filterText: String) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        val text = s?.toString() ?: return
        if (text.contains(filterText)) {
            val filtered = text.replace(filterText, "")
            editText?.setText(filtered)
            // For example, typing "ab#" with filter "#" sets "ab" and puts the cursor at 2, after
            // the last character.
            editText?.setSelection(filtered.length)
        }
    }
}
