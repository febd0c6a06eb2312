/*
 * Fills the common confirm dialog's content and both button labels from string resources, and
 * hooks its confirm click to onConfirm.
 */
package unnamed

import android.content.Context
import com.cyvaza.common.base.CommonConfirmDialog
import com.wetoo.aichat.R

/**
 * The notes shown before a group game step is taken (start, next round, stop); [onConfirm] runs
 * only when the user confirms.
 */
class PointsAttentionDialog(context: Context, private val onConfirm: () -> Unit) : CommonConfirmDialog(context) {

    init {
        setContent(context.getString(R.string.points_attention_content))
        setCancelText(context.getString(R.string.points_attention_cancel))
        setOkText(context.getString(R.string.points_attention_ok))
        setOnConfirmListener(object : CommonConfirmDialog.ConfirmListener {
            override fun onClick(dialog: CommonConfirmDialog) {
                onConfirm()
            }
        })
    }
}
