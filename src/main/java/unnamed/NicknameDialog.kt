/*
 * Provides a bottom dialog for editing a nickname. It prefills the current name and keeps a live
 * "n/10" counter updated through a text watcher. On confirm it validates the text, dismisses the
 * dialog and passes the text to confirmCallback. An empty name passes validation; a longer or
 * rejected name keeps the dialog open.
 */
package unnamed

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.cyvaza.common.base.BaseBottomDialog
import com.wetoo.aichat.R

class NicknameDialog(context: Context, originalNickname: String?) :
    BaseBottomDialog(context) {

    /**
     * Receives the field's text, which may be empty; the caller must set it before the user
     * confirms.
     */
    var confirmCallback: ((nickname: String?) -> Unit)? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_edit_nick_name_layout
    }

    init {
        if (originalNickname != null) {
            findViewById<EditText>(ViewIds.nicknameEt).setText(originalNickname)
            // Moves the cursor to the end of the prefilled name.
            findViewById<EditText>(ViewIds.nicknameEt).setSelection(findViewById<EditText>(ViewIds.nicknameEt).text.length)
            // With no original nickname, the counter keeps whatever text the layout defines.
            refreshCounter(originalNickname)
        }

        findViewById<TextView>(ViewIds.confirmTv).setOnQuickClickListener {
            // The dialog is dismissed before the callback runs, and only when validation passes.
            if (validateNickname()) {
                dismiss()
                confirmCallback?.invoke(findViewById<EditText?>(ViewIds.nicknameEt)?.text?.toString())
            }
        }

        // Registers the NoSpaceTextWatcher, built with a single-space string, on the nickname
        // field.
        findViewById<EditText>(ViewIds.nicknameEt)
            .addTextChangedListener(
                NoSpaceTextWatcher(
                    findViewById<View>(ViewIds.nicknameEt)
                )
            )

        // count
        findViewById<EditText>(ViewIds.nicknameEt).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}

            // Recounts after every edit so the counter follows typing and pasting.
            override fun afterTextChanged(editable: Editable?) {
                refreshCounter(editable?.toString())
            }
        })
    }

    private fun validateNickname(): Boolean {
        val nickname = findViewById<EditText>(ViewIds.nicknameEt)?.text?.toString()
        if (TextUtils.isEmpty(nickname)) {
            // 空昵称，可以保存
            return true
        }
        // Length is measured with countEmojis, not String.length; exactly 10 is allowed and 11 is
        // rejected with a toast.
        if (EmojiOffsetUtil.countEmojis(nickname) > 10) {
            // 超过10个字符
            ToastUtils.showToast(context, "昵称长度最大10个字")
            return false
        }
        // The !! holds because isEmpty already returned true for a null nickname.
        return checkNickname(nickname!!)
    }

    private fun checkNickname(nickname: String): Boolean {
        return NickNameChecker.checkNickName(context, nickname)
    }

    private fun refreshCounter(nickname: String?) {
        val counterStr =
            if (nickname == null) "0/10" else "${EmojiOffsetUtil.countEmojis(nickname)}/10"
        findViewById<TextView>(ViewIds.maxNuberTv).setText(counterStr)
    }

    class NoSpaceTextWatcher(view: View?) :
        EditTextWatcherBase(view as EditText?, " ")
}
