/*
 * Drives a group-member picker view from edits made in an EditText. Only onTextChanged does work,
 * and it acts only while the PanelSwitchHelper reports the panel or the keyboard as showing. A
 * freshly inserted lone "@" opens the full member list. Any other insertion filters that list by
 * the text after the last "@". Deletions, text with no "@", and errors hide the view. The two
 * other TextWatcher callbacks are empty.
 */
package unnamed

import com.effective.android.panel.PanelSwitchHelper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import com.cyvaza.aichat.ui.activity.group.widget.AitGroupMemberListLayout

class AtTextWatcher(
    private val editText: EditText,
    private val panelState: PanelSwitchHelper?,
    private val atView: AitGroupMemberListLayout
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        //输入之前

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        //输入中
        if (!isPanelShowing() && !isKeyboardShowing()) {
            hideAtView()
            Logger.info("输入面板和键盘都不显示，不是主动输入的")
            return
        }

        Logger.debug("count = ${count}")
        // count is the number of inserted characters. A deletion has count 0, so a backspace
        // closes the list even in the middle of a mention.
        if (count <= 0 || TextUtils.isEmpty(s)) {
            hideAtView()
            return
        }

        // This is only the inserted slice. Pasting "@@" yields "@@", which is not equal to "@" and
        // so goes to the filter branch.
        val currentInputChar = s?.subSequence(start, start + count)?.toString()
        Logger.info("currentInputChar = $currentInputChar")
        if (TextUtils.equals("@", currentInputChar)) {
            Logger.info("监听到输入了@符号弹出成员选择列表")
            Logger.debug("1 - show()")
            // The list is filled first and then animated in.
            showAtPanel()
            focusAtPanel()
        } else {
            Logger.info("输入了其他字符，关闭成员选择列表")
            //检验一次，删除@字符处理
            try {
                // Uses the last "@" in the whole text; for "hi @bo @al" the filter key is "al".
                val atSignIndex = editText.text.lastIndexOf("@")
                if (atSignIndex != -1) {
                    // The key runs to the end of the whole text, not to the cursor, so in "@al x"
                    // the key is "al x".
                    val subSequence = editText.text.subSequence(atSignIndex + "@".length, editText.text.length)
                    val inputText = subSequence.toString()
                    Logger.info("inputText = ${inputText}, atStartIndex = $atSignIndex")
                    filterMembers(inputText)
                } else {
                    Logger.debug("2 - hide()")
                    hideAtView()
                }
            } catch (e: Exception) {
                Logger.error(e)
                Logger.debug("3 - hide()")
                hideAtView()
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {
        //输入后



    }


    private fun showAtPanel() {

        atView.showAllMembers()
    }

    private fun filterMembers(filterKey: String) {
        atView.filterMembers(filterKey)
    }

    private fun hideAtView() {
        atView.hideWithAnimation()
    }

    private fun focusAtPanel() {
        atView.showWithAnimation()
    }

    private fun isPanelShowing() = panelState?.isShowing() ?: false

    private fun isKeyboardShowing() = panelState?.isKeyboardShowing() ?: false
}
