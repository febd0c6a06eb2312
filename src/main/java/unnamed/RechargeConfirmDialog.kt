package unnamed

import android.content.Context
import com.cyvaza.common.base.CommonConfirmDialog

class RechargeConfirmDialog(context: Context, isGroup: Boolean) : CommonConfirmDialog(context) {

    init {
        dialogTitle = ""
        content = "火星币不足，请充值"
        cancelText = "暂不充值"
        okText = "前往充值"

        // Only the confirm button leads to recharge; isGroup just chooses which tap event gets
        // reported.
        positiveListener = RechargeConfirmListener(isGroup)
    }

    private class RechargeConfirmListener(private val isGroup: Boolean) : CommonConfirmDialog.ConfirmListener {
        override fun onClick(dialog: CommonConfirmDialog) {
            if (isGroup) {
                EventReporter.reportGroupGiftRechargeTap()
            } else {
                EventReporter.reportUserGiftRechargeTap()
            }

            // With no tracked top activity, the tap is still reported but no recharge dialog
            // opens.
            ActivityTracker.getTopActivityRef()?.let {
                RechargeDialog(it).show()
            }
        }
    }
}
