/*
 * Builds a dialog from any Context, sets its title, text, button labels and listeners, and shows
 * it only if show is true. The confirm, alert and danger variants all build a CommonConfirmDialog
 * and differ only in what they set: alert hides the cancel button, and danger swaps in a red ok
 * background. Each variant returns the dialog, so a caller passing show = false can still change
 * it and show it later. The object at the end repeats the three confirm-style variants as static
 * functions that Java can call.
 */
package unnamed

import android.content.Context
import com.cyvaza.common.base.CommonConfirmDialog
import com.cyvaza.common.helper.com.cyvaza.common.base.CommonListDialog

/**
 * The builder block runs on the new dialog before show, so anything it sets is already in place
 * when the dialog appears.
 */
fun Context.showListDialog(
    show: Boolean = true,
    dialogBuilder: CommonListDialog.() -> Unit = {},
) = CommonListDialog(this).apply(dialogBuilder).also {
    if (show) {
        it.show()
    }
}

/**
 * Both button labels have fixed default strings and content defaults to an empty string; both
 * listeners are assigned even when they are null.
 */
fun Context.showConfirmDialog(
    title: String,
    content: String = "",
    okText: String = "\u786e\u5b9a",
    cancelText: String = "\u53d6\u6d88",
    positiveListener: CommonConfirmDialog.ConfirmListener? = null,
    negativeListener: CommonConfirmDialog.ConfirmListener? = null,
    show: Boolean = true,
) = CommonConfirmDialog(this).apply {
    setDialogTitle(title)
    setContent(content)
    setOkText(okText)
    setCancelText(cancelText)
    this.positiveListener = positiveListener
    this.negativeListener = negativeListener
}.also {
    if (show) it.show()
}

fun Context.showAlertDialog(
    title: String,
    content: CharSequence = "",
    okText: String = "\u6211\u77e5\u9053\u4e86",
    positiveListener: CommonConfirmDialog.ConfirmListener? = null,
    negativeListener: CommonConfirmDialog.ConfirmListener? = null,
    show: Boolean = true,
) = CommonConfirmDialog(this).apply {
    setDialogTitle(title)
    setContent(content)
    setOkText(okText)
    // With cancel hidden, ok is the only visible button, but negativeListener is still assigned.
    setCancelVisible(false)
    this.positiveListener = positiveListener
    this.negativeListener = negativeListener
}.also {
    if (show) it.show()
}

fun Context.showDangerDialog(
    title: String,
    content: CharSequence = "",
    okText: String = "\u786e\u5b9a",
    cancelText: String = "\u53d6\u6d88",
    positiveListener: CommonConfirmDialog.ConfirmListener? = null,
    negativeListener: CommonConfirmDialog.ConfirmListener? = null,
    show: Boolean = true,
) = CommonConfirmDialog(this).apply {
    setDialogTitle(title)
    setContent(content)
    setOkText(okText)
    setCancelText(cancelText)
    this.positiveListener = positiveListener
    this.negativeListener = negativeListener
    // This background is the only setting that differs from showConfirmDialog, apart from content
    // accepting any CharSequence.
    setOkBackground(R.drawable.dialog_shape_btn_ok_red)
}.also {
    if (show) it.show()
}

/**
 * The dialogs above for callers that pass the context as the first argument.
 */
object DialogUtils {
    @JvmStatic
    @JvmOverloads
    fun showConfirmDialog(
        context: Context,
        title: String,
        content: String = "",
        okText: String = "\u786e\u5b9a",
        cancelText: String = "\u53d6\u6d88",
        positiveListener: CommonConfirmDialog.ConfirmListener? = null,
        negativeListener: CommonConfirmDialog.ConfirmListener? = null,
        show: Boolean = true,
    ) = context.showConfirmDialog(title, content, okText, cancelText, positiveListener, negativeListener, show)

    @JvmStatic
    @JvmOverloads
    fun showAlertDialog(
        context: Context,
        title: String,
        content: CharSequence = "",
        okText: String = "\u6211\u77e5\u9053\u4e86",
        positiveListener: CommonConfirmDialog.ConfirmListener? = null,
        negativeListener: CommonConfirmDialog.ConfirmListener? = null,
        show: Boolean = true,
    ) = context.showAlertDialog(title, content, okText, positiveListener, negativeListener, show)

    @JvmStatic
    @JvmOverloads
    fun showDangerDialog(
        context: Context,
        title: String,
        content: CharSequence = "",
        okText: String = "\u786e\u5b9a",
        cancelText: String = "\u53d6\u6d88",
        positiveListener: CommonConfirmDialog.ConfirmListener? = null,
        negativeListener: CommonConfirmDialog.ConfirmListener? = null,
        show: Boolean = true,
    ) = context.showDangerDialog(title, content, okText, cancelText, positiveListener, negativeListener, show)
}
