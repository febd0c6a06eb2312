/*
 * Shows GroupPushOpenTipsDialog only when GroupSp reports its flag as set, and resets that flag to
 * false before the dialog is shown.
 */
package unnamed

import android.content.Context
import com.cyvaza.aichat.data.sp.GroupSp
import com.cyvaza.aichat.ui.activity.group.dialogs.GroupPushOpenTipsDialog

/**
 * 推送提示
 * */
object GroupPushTipsHelper {

    fun showPushOpenTipsIfNeeded(context: Context) {
        val isShowGroupPushOpen = GroupSp.isShowGroupPushOpen()
        if(isShowGroupPushOpen) {
            GroupSp.setShowGroupPushOpen(false)
            GroupPushOpenTipsDialog(context).show()
        }
    }
}
