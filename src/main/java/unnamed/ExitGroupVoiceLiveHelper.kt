/*
 * Leaves a group voice chat room, with a confirmation step first. exitRoom picks the close dialog
 * for the host and the exit dialog for everyone else. The host path runs closeRoom, which closes
 * the room on the server and then leaves locally through exitToHome. The other path runs
 * downRoomSelf, which takes the user off the mic, leaves the group and then fires callback. Both
 * requests show a loading dialog that onFinish dismisses, and they report errors as toasts.
 */
package unnamed

import android.content.Context
import com.cyvaza.common.base.CommonConfirmDialog
import com.cyvaza.common.bo.HttpResult

internal class ExitGroupVoiceLiveHelper constructor(val context: Context, val roomId: Long?) {

    /**
     * Invoked only after downRoomSelf succeeds. closeRoom and exitToHome never call it.
     */
    var callback: (() -> Unit)? = null

    fun closeRoom() {
        // A null or non-positive roomId skips the server call and leaves locally at once. For
        // example, roomId 0 goes straight to exitToHome.
        if (roomId != null && roomId > 0) {
            LoadingDialog.show("")
            httpRequest<HttpResult<Any>> {
                loader = { GameRoomRepository.closeRoom(roomId) }
                onFinish = {
                    LoadingDialog.dismiss()
                }
                // The local exit waits for the server to confirm the close. On error the user
                // stays in the group.
                onSuccess = {
                    exitToHome()
                }
                onError = { _, msg ->
                    ToastUtils.show(context, msg.toString())
                }
            }
        } else {
            exitToHome()
        }
    }

    fun downRoomSelf() {
        LoadingDialog.show("")
        httpRequest<HttpResult<Any>> {
            loader = { GameRoomRepository.downSelf(roomId) }
            onFinish = {
                LoadingDialog.dismiss()
            }
            // The order here is leave locally, notify the caller, then toast.
            onSuccess = {
                GroupVoiceLiveManager.exitGroup()
                callback?.invoke()
                ToastUtils.show(context, "你已下麦")
            }
            onError = { _, msg ->
                ToastUtils.show(context, msg.toString())
            }
        }
    }

    /**
     * Only a local exit, with no server call. closeRoom reaches it after a successful close and
     * also when there is no valid roomId.
     */
    fun exitToHome() {
        GroupVoiceLiveManager.exitGroup()
    }

    fun exitRoom() {
        // Hosts get the close dialog, which leads to closeRoom. Other users get the exit dialog,
        // which leads to downRoomSelf.
        if (GroupVoiceLiveManager.isRoomHost()) {
            showCloseConfirm()
        } else {
            showExitConfirm()
        }
    }

    private fun showExitConfirm() {
        val dialog = CommonConfirmDialog(context)
        dialog.setDialogTitle("")
        dialog.setContent("是否确定退出当前语聊？")
        dialog.setCancelText("点错了")
        dialog.setOkText("确认退出")
        dialog.setOnConfirmListener(listener = object : CommonConfirmDialog.ConfirmListener {
            override fun onClick(dialog: CommonConfirmDialog) {
                downRoomSelf()
            }
        })
        dialog.show()
    }

    private fun showCloseConfirm() {
        val dialog = CommonConfirmDialog(context)
        dialog.setDialogTitle("")
        dialog.setContent("是否确认关闭当前语聊？")
        dialog.setCancelText("点错了")
        dialog.setOkText("确认关闭")
        dialog.setOnConfirmListener(listener = object : CommonConfirmDialog.ConfirmListener {
            override fun onClick(dialog: CommonConfirmDialog) {
                closeRoom()
            }
        })
        dialog.show()
    }
}
