/*
 * Keeps one global Dialog: show replaces any previous one, and dismiss clears the reference. The
 * other names forward to show and dismiss.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.TextView

/**
 * The app-wide loading dialog: one at a time, shown over the screen in front and closed by
 * dismiss (also named hide / dismissLoading).
 */
object LoadingDialog {

    private var dialog: Dialog? = null

    fun show(message: String = "") {
        // With no activity in front, nothing is shown and the old dialog stays.
        val activity = ActivityTracker.getTopActivity() ?: return
        show(activity, message)
    }

    fun show(activity: Activity, message: String) {
        // The old dialog is closed before the finishing check, so show on a finishing activity
        // leaves no dialog at all.
        dismiss()
        if (activity.isFinishing) return
        dialog = Dialog(activity, R.style.common_LoadingDialog).apply {
            setContentView(R.layout.common_dialog_loading)
            findViewById<TextView>(R.id.loading_text).apply {
                text = message
                // An empty message hides the text line.
                visibility = if (message.isEmpty()) View.GONE else View.VISIBLE
            }
            // The back key cannot close it; only dismiss does.
            setCancelable(false)
            show()
        }
    }

    fun dismiss() {
        // A dialog whose screen went away while it showed has no window left to remove: dismiss throws,
        // and without the catch the next request's show() would stop before it sends anything.
        try {
            dialog?.takeIf { it.isShowing }?.dismiss()
        } catch (e: IllegalArgumentException) {
        }
        dialog = null
    }

    fun hide() = dismiss()

    fun showLoading(message: String = "") = show(message)

    fun dismissLoading() = dismiss()

    fun hideLoading() = dismiss()
}
