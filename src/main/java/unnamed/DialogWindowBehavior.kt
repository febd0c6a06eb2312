/*
 * Contract for building and shaping a dialog's window. It covers creating the root view, finding
 * the DialogLayout in the decor view, and sizing the window with an optional maximum width. It
 * also places the layout by gravity and vertical offset and reacts to show and dismiss.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import com.afollestad.materialdialogs.internal.main.DialogLayout

interface DialogWindowBehavior {
    fun setupWindow(
        context: Context,
        window: Window,
        layout: DialogLayout,
        maxWidth: Int?
    )

    fun getDialogMargin(defaultMargin: Boolean): Int

    fun findDialogLayout(decorView: ViewGroup): DialogLayout

    fun attachDialog(dialog: BaseDialog)

    fun createView(
        context: Context,
        window: Window,
        layoutInflater: LayoutInflater,
        dialog: BaseDialog
    ): ViewGroup

    fun onDismiss(): Boolean

    fun onShow(dialog: BaseDialog)

    fun updateLayout(
        dialogLayout: DialogLayout,
        layoutGravity: Int,
        verticalOffset: Float
    )
}
