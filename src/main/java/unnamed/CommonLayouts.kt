/*
 * Holds the two layout ids as constants for the shared list dialog code.
 */
package unnamed

import com.wetoo.aichat.R

/**
 * The shared list dialog layouts.
 */
object CommonLayouts {
    const val dialog_list_more_dialog = R.layout.dialog_list_more_dialog
    const val adapter_dialog_list_more_type_layout = R.layout.adapter_dialog_list_more_type_layout
}
