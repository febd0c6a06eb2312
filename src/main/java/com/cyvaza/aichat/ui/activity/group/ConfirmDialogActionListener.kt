/*
 * Confirm-button listener for a common confirm dialog that passes its stored context to
 * GroupChatActivity.onDialogConfirmed.
 */
package com.cyvaza.aichat.ui.activity.group

import android.content.Context
import com.cyvaza.common.base.CommonConfirmDialog

class ConfirmDialogActionListener(private val context: Context) : CommonConfirmDialog.ConfirmListener {
    override fun onClick(dialog: CommonConfirmDialog) {
        GroupChatActivity.onDialogConfirmed(context)
    }
}
