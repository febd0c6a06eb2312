/*
 * Collects action-sheet rows in a builder and shows them at once in a CommonListMoreDialog. Plain
 * rows are gray, and warning rows use color_red.
 */
package unnamed

import android.content.Context
import com.cyvaza.xuecheng.common.dialog.CommonListMoreDialog
import com.wetoo.aichat.R

/**
 * Rows of an action sheet built by [listDialog]: plain rows and warning (red) rows. Tapping a row
 * closes the sheet, then runs its action.
 */
class ListDialogBuilder {
    val items = mutableListOf<CommonListMoreDialog.ListItem>()

    fun addItem(title: String, action: () -> Unit) {
        // Dismissing first means an action that opens another dialog or screen does so with the
        // sheet already closed.
        items.add(createGrayItem(title) {
            it.dismiss()
            action()
        })
    }

    fun addWarnItem(title: String, action: () -> Unit) {
        items.add(createColoredItem(title, R.color.color_red) {
            it.dismiss()
            action()
        })
    }
}

/**
 * Shows an action sheet with the rows [block] adds, and returns it.
 */
fun Context.listDialog(block: ListDialogBuilder.() -> Unit): CommonListMoreDialog {
    // The rows are fixed once block returns. The sheet is returned so the caller can close it
    // later.
    val dialog = CommonListMoreDialog(this, ListDialogBuilder().apply(block).items)
    dialog.showDefaultStyle()
    return dialog
}
