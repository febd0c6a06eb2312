/*
 * Copies through the application-wide context from GlobalContext, so callers need no Activity.
 */
package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.cyvaza.common.GlobalContext

/**
 * Puts plain text on the system clipboard and shows the given toast.
 */
object ClipboardHelper {

    fun copyText(text: String?, toast: String?) {
        val context = GlobalContext.getContext()
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // A null text becomes an empty clip, so the clipboard is overwritten even then. The label
        // "text" is only a description.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text ?: ""))
        ToastUtils.showToast(context, toast)
    }
}
