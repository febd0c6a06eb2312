/*
 * Looks the text up with SensitiveWordHelper using MAX_MATCH_TYPE and returns true when no word
 * matches.
 */
package unnamed

import android.content.Context

/**
 * The last check before a chat text is sent: a text holding a sensitive word is refused with a
 * toast, as the post editor refuses it.
 */
object MessageSendChecker {

    fun canSend(context: Context, text: CharSequence): Boolean {
        val sensitiveWordList = SensitiveWordHelper.getSensitiveWord(text.toString(), SensitiveWordHelper.MAX_MATCH_TYPE)
        // One match is enough to refuse; the matched words are not shown.
        if (sensitiveWordList.isNotEmpty()) {
            ToastUtils.showToast(context, "内容违规，建议修改")
            return false
        }
        return true
    }
}
