/*
 * A bottom dialog that lets a user accept or refuse a host's invitation to go up, filled with that
 * member's avatar, name and gender icon. Refusing sends status 2 and closes the dialog at once.
 * Accepting sends status 1 and keeps the dialog open. On success it fetches room-up info using the
 * returned gmrrId and roomUpKey, passes that to upCallback, and then dismisses. A loading dialog
 * is shown when the first request starts and is dismissed on every ending path of the chain. show
 * also registers the dialog with DialogManager.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import android.widget.TextView
import com.cyvaza.aichat.data.bo.room.RoomStatusDataBo
import com.cyvaza.aichat.widget.MarsAvatarView
import com.cyvaza.common.base.BaseBottomDialog
import com.wetoo.aichat.R

class HostInviteUserUpDialog(context: Context, private val roomId: Long?, val groupId: Long?, private val userId: Long?)
    : BaseBottomDialog(context) {

    /**
     * Invoked only after the second request succeeds, and before the dialog dismisses.
     */
    var upCallback: ((RoomStatusDataBo) -> Unit)? = null

    init {
        findViewById<TextView>(R.id.cancelBtnTv).setOnQuickClickListener {
            handelInviteUpRoom(2)
            dismiss()
        }
        findViewById<TextView>(R.id.okBtnTv).setOnQuickClickListener {
            handelInviteUpRoom(1)
        }
        // The lookup uses roomId and userId. A null result leaves the avatar and name fed with
        // null and the gender icon set to 0.
        val memberInfoBo = GroupMemberManager.getMemberInfoOrFetch(roomId, userId)
        findViewById<MarsAvatarView>(R.id.marsAvatarView).bindMarsInfo(memberInfoBo?.marsInfo)
        findViewById<TextView>(R.id.hostNameTv).text = memberInfoBo?.nameText
        findViewById<TextView>(R.id.hostNameTv).setCompoundDrawablesRes(right = memberInfoBo?.marsInfo?.getGenderIconResId() ?: 0);
    }

    override fun show() {
        super.show()
        DialogManager.addDialog(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_host_invite_user_up_layout
    }

    /**
     * 同意：1 拒绝：2
     */
    private fun handelInviteUpRoom(status: Int) {
        LoadingDialog.show("")
        requestWithoutOwner {
            setLoader {
                // groupId, not roomId, identifies the invitation here.
                GameRoomRepository.handleInviteUp(groupId, status)
            }
            setOnSuccess {
                // For an accept, the loading dialog stays up across the follow-up request.
                if (status == 1) {
                    upRoomInfo(it.data.gmrrId, it.data.roomUpKey)
                } else {
                    LoadingDialog.dismiss()
                    ToastUtils.show(context, "已处理")
                }
            }
            setOnError { code, msg ->
                LoadingDialog.dismiss()
                // Code 200804 also closes the dialog. Other errors leave it open, so the user can
                // press again.
                if (200804 == code) {
                    dismiss()
                }
                ToastUtils.show(context, msg.toString())
            }
        }
    }

    /**
     * 房间上麦信息操作
     */
    private fun upRoomInfo(roomId: Long?, roomUpKey: String?) {
        // A missing room id or an empty key ends the flow quietly, with no toast and no callback.
        if (null == roomId || TextUtils.isEmpty(roomUpKey)) {
            LoadingDialog.dismiss()
            dismiss()
            return
        } else {
            requestWithoutOwner {
                setLoader {
                    GameRoomRepository.getUpInfo(roomId, roomUpKey)
                }
                setOnSuccess {
                    LoadingDialog.dismiss()
                    ToastUtils.show(context, "你已上麦")
                    upCallback?.invoke(it.data)
                    dismiss()
                }
                setOnError { code, msg ->
                    LoadingDialog.dismiss()
                    if (200804 == code) {
                        dismiss()
                    }
                    ToastUtils.show(context, msg.toString())
                }
            }
        }
    }
}
