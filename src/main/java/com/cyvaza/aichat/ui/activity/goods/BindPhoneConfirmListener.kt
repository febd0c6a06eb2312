/*
 * Confirm-dialog listener that opens the phone-binding screen from the withdraw activity when its
 * button is tapped.
 */
package com.cyvaza.aichat.ui.activity.goods

import com.cyvaza.aichat.ui.activity.mine.account.BindPhoneActivity
import com.cyvaza.common.base.CommonConfirmDialog

class BindPhoneConfirmListener(private val activity: WithdrawActivity) : CommonConfirmDialog.ConfirmListener {
    override fun onClick(dialog: CommonConfirmDialog) {
        BindPhoneActivity.start(activity)
    }
}
