/*
 * Checks a material dialog's action layout for any visible content; a null layout yields false, so
 * callers need no null check of their own.
 */
package unnamed

import com.afollestad.materialdialogs.internal.button.DialogActionButtonLayout

/**
 * 判断 DialogAction 是否有可见的操作按钮或 Checkbox prompt
 */
fun hasVisibleButtonsOrPrompt(buttonLayout: DialogActionButtonLayout?): Boolean {
    if (buttonLayout == null) {
        return false
    }
    return buttonLayout.visibleButtons.isNotEmpty() || buttonLayout.checkBoxPrompt.isVisible()
}
