/*
 * Exposes the resource id as a compile-time constant outside R.
 */
package unnamed

import com.wetoo.aichat.R

/**
 * Drawables of the shared list dialog.
 */
object CommonDrawables {
    const val shape_border_list_dialog_bg = R.drawable.shape_border_list_dialog_bg
}
