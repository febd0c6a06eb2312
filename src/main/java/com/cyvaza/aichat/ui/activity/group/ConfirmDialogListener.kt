/*
 * Confirm-button listener with the same body as ConfirmDialogActionListener: clicking confirm
 * forwards the stored context to GroupChatActivity.onDialogConfirmed.
 */
package com.cyvaza.aichat.ui.activity.group

import android.content.Context
import com.cyvaza.common.base.CommonConfirmDialog

class ConfirmDialogListener(private val context: Context) : CommonConfirmDialog.ConfirmListener {
    override fun onClick(dialog: CommonConfirmDialog) {
        GroupChatActivity.onDialogConfirmed(context)
    }
}
