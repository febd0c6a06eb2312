/*
 * Guards the move from the current group voice chat to another group. exitRoom branches on
 * GroupVoiceLiveManager.isRoomHost(): a host only gets a dialog whose confirm button reopens the
 * current group chat by GroupVoiceLiveManager.groupId. Anyone else confirms and then leaves the
 * mic through GameRoomRepository.downSelf, with a loading dialog shown during the request. On
 * success the local group state is cleared, callback runs and a toast appears; on error the server
 * message is shown as a toast.
 */
package unnamed

import android.content.Context
import com.cyvaza.aichat.ui.activity.group.GroupChatActivity
import com.cyvaza.common.base.CommonConfirmDialog
import com.cyvaza.common.bo.HttpResult

/**
 * The roomId passed to downSelf may be null; callback runs only after the server call succeeds.
 */
class ExitGroupVoiceLiveEnterHelper(val context: Context, val roomId: Long?) {

    /**
     * Set by the caller before exitRoom; it runs after GroupVoiceLiveManager.exitGroup, so the
     * local group state is already cleared when it fires.
     */
    var callback: (() -> Unit)? = null

    fun exitRoom() {
        if (GroupVoiceLiveManager.isRoomHost()) {
            showHostExitDialog()
        } else {
            showExitConfirmDialog()
        }
    }

    fun showExitConfirmDialog() {
        val dialog = CommonConfirmDialog(context)
        dialog.setDialogTitle("")
        dialog.setContent("是否退出当前基地语聊进入新的基地？")
        dialog.setCancelText("点错了")
        dialog.setOkText("退出并加入")
        dialog.setOnConfirmListener(object : CommonConfirmDialog.ConfirmListener {
            override fun onClick(dialog: CommonConfirmDialog) {
                downRoomSelf()
            }
        })
        dialog.show()
    }

    fun showHostExitDialog() {
        val dialog = CommonConfirmDialog(context)
        dialog.setDialogTitle("")
        dialog.setContent("你需要退出当前语聊主持，才能进入其它基地噢！")
        dialog.setCancelText("取消")
        dialog.setOkText("返回房间")
        dialog.setOnConfirmListener(object : CommonConfirmDialog.ConfirmListener {
            override fun onClick(dialog: CommonConfirmDialog) {
                GroupChatActivity.startGroupChatWithId(context, GroupVoiceLiveManager.groupId)
            }
        })
        dialog.show()
    }

    private fun downRoomSelf() {
        LoadingDialog.show("")
        httpRequest<HttpResult<Any>>({
            loader { GameRoomRepository.downSelf(roomId) }
            onFinish { LoadingDialog.hide() }
            onSuccess {
                GroupVoiceLiveManager.exitGroup()
                callback?.invoke()
                ToastUtils.showToast(context, "你已下麦")
            }
            onError { _, msg -> ToastUtils.showToast(context, msg.toString()) }
        })
    }
}
