/*
 * A bottom dialog that asks the user to confirm going on mic in a channel after the host approved
 * the request. Cancel only closes it. Confirm shows a loading dialog and requests mic info with
 * hostId and requestId. On success it hands the result to onJoinResult and opens the group chat
 * for roomId.
 */
package unnamed

import android.content.Context
import android.widget.TextView
import com.cyvaza.aichat.data.bo.room.RoomStatusDataBo
import com.cyvaza.aichat.ui.activity.group.GroupChatActivity
import com.cyvaza.common.base.BaseBottomDialog
import com.cyvaza.common.bo.HttpResult
import com.wetoo.aichat.R

class ConfirmJoinChannelDialog(context: Context, val roomId: Long?, private val channelName: String?, val hostId: Long?, val requestId: String?): BaseBottomDialog(context) {

    /**
     * The caller sets this to receive the returned room status; the response data is passed on
     * even when it is null.
     */
    var onJoinResult: ((RoomStatusDataBo?) -> Unit)? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_confirm_join_channel_layout
    }

    init {
        findViewById<TextView>(ViewIds.contentTextTv).let {
            it.text = "主持人已同意你在 ${channelName} 里的上麦申请，是否确认上麦？"
        }
        findViewById<TextView>(ViewIds.cancelBtnTv).setOnQuickClickListener {
            dismiss()
        }
        findViewById<TextView>(ViewIds.okBtnTv).setOnQuickClickListener {
            // applyUpRoom starts the request before dismiss runs, and its callbacks later still
            // use this dialog's context for the toast and navigation.
            applyUpRoom()
            dismiss()
        }
    }

    private fun applyUpRoom() {
        LoadingDialog.show("正在上麦")
        httpRequest<HttpResult<RoomStatusDataBo>>({
            loader { GameRoomRepository.getUpInfo(hostId, requestId) }
            onFinish { LoadingDialog.dismiss() }
            onSuccess {
                ToastUtils.show(context, "你已上麦")
                onJoinResult?.invoke(it.data)
                GroupChatActivity.startGroupChatWithId(context, roomId)
            }
            onError { code, error ->
                ToastUtils.show(context, error.toString())
            }
        })
    }
}
