/*
 * Returns the dialog's prompt checkbox, or throws when no buttons layout is attached.
 */
package unnamed

import android.widget.CheckBox

val BaseDialog.checkBoxPrompt: CheckBox
  get() = view.buttonsLayout?.checkBoxPrompt
    ?: throw IllegalStateException("The dialog does not have an attached buttons layout.")
