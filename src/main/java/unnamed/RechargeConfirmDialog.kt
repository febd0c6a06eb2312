/*
 * Asks the user to recharge when their coin balance is short. Confirming reports a gift-recharge
 * tap for either a group or a single user, chosen by isGroup. It then opens the recharge dialog
 * over the top activity, or opens nothing if there is no top activity.
 */
package unnamed

import android.content.Context
import com.cyvaza.common.base.CommonConfirmDialog

class RechargeConfirmDialog(context: Context, isGroup: Boolean) : CommonConfirmDialog(context) {

    init {
        setDialogTitle("")
        setContent("火星币不足，请充值")
        setCancelText("暂不充值")
        setOkText("前往充值")

        positiveListener = RechargeConfirmListener(isGroup)
    }

    private class RechargeConfirmListener(private val isGroup: Boolean) : CommonConfirmDialog.ConfirmListener {
        override fun onClick(dialog: CommonConfirmDialog) {
            if (isGroup) {
                EventTracker.reportGroupGiftRechargeTap()
            } else {
                EventTracker.reportUserGiftRechargeTap()
            }

            ActivityTracker.getTopActivityRef()?.let {
                RechargeDialog(it).show()
            }
        }
    }
}
