/*
 * Bottom dialog that answers a host's invitation for the user to go on mic. Accept sends action 1
 * to GameRoomRepository.handleInviteUp, then uses the returned gmrrId and roomUpKey to fetch
 * up-info, invokes onUpRoom, opens the group chat and closes. Decline sends action 2 and closes at
 * once. Each success and error handler shown here dismisses the shared LoadingDialog. show
 * registers the dialog with DialogManager and schedules autoDismissTask for 20 seconds later;
 * dismiss cancels it.
 */
package unnamed

import android.content.Context
import android.widget.TextView
import com.cyvaza.aichat.data.bo.room.RoomStatusDataBo
import com.cyvaza.aichat.ui.activity.group.GroupChatActivity
import com.cyvaza.aichat.widget.MarsAvatarView
import com.cyvaza.common.base.BaseBottomDialog
import com.wetoo.aichat.R

class HostInviteUserUpExtDialog(
    context: Context,
    roomId : Long?,
    hostName : String?,
    roomMemberId : Long?,
    userId : Long?
) : BaseBottomDialog(context) {

    /**
     * The constructor parameters are not properties, so they are copied here for later use by the
     * request and accessor methods.
     */
    private val roomId = roomId
    private val hostName = hostName
    private val roomMemberId = roomMemberId
    private val userId = userId


    var onUpRoom: ((room: RoomStatusDataBo) -> Unit)? = null

    private val mCancelButton by lazy { findViewById<TextView>(R.id.cancelBtnTv) }
    private val mOkButton by lazy { findViewById<TextView>(R.id.okBtnTv) }

    override fun getLayoutId(): Int {
        return R.layout.dialog_host_invite_user_up_ext_layout
    }

    init {
        // Cancel dismisses without waiting for the reply. OK keeps the dialog open until the
        // chained requests finish.
        mCancelButton.setOnQuickClickListener { handleInviteUp(2);dismiss() }
        mOkButton.setOnQuickClickListener { handleInviteUp(1) }

        // userInfo may be null, so every use below is null-safe and leaves the views empty.
        val userInfo = GroupMemberManager.getMemberInfoOrFetch(roomId, userId)
        
        val avatarImageView = findViewById<MarsAvatarView>(R.id.marsAvatarView)
        avatarImageView.bindMarsInfo(userInfo?.marsInfo)

        findViewById<TextView>(R.id.hostNameTv).text = userInfo?.showNameText
        // The title says that the host of hostName invites the user onto the mic.
        findViewById<TextView>(R.id.titleTv).setText("$hostName 的主持人邀请你上麦")

        // Puts the gender icon at the end of the name; 0 means no drawable when member info is
        // missing.
        findViewById<TextView>(R.id.hostNameTv).setCompoundDrawablesRes(0, 0,userInfo?.marsInfo?.getGenderIconResId() ?: 0, 0)

    }

    fun openChatRoom(){
        GroupChatActivity.startGroupChatWithId(context, roomId)
    }

    fun getRoomId() : Long?{
        return roomId
    }

    fun getRoomMemberId() : Long?{
        return roomMemberId
    }

    /**
     * 处理主持人邀请用户上麦
     */
    private fun handleInviteUp(action: Int) {
        LoadingDialog.show("")
        requestWithoutOwner {
            loader = { GameRoomRepository.handleInviteUp(roomMemberId, action) }
            onSuccess = {
                if (action == 1) {
                    upRoomInfo(it.data.gmrrId, it.data.roomUpKey)
                } else {
                    LoadingDialog.dismiss()
                    ToastUtils.show(context, "已拒绝上麦")
                }
            }
            onError = { code, msg ->
                LoadingDialog.dismiss()
                if (code == 200804){
                    dismiss()
                    openChatRoom()
                }
                ToastUtils.show(context, msg.toString())
            }
        }
    }

    private fun upRoomInfo(gmrrId: Long?, roomUpKey: String?) {
        // Both values are needed for the up-info request; without them the dialog simply closes.
        if (gmrrId != null && !roomUpKey.isNullOrEmpty()) {
            val gmrrId = gmrrId!!
            val roomUpKey = roomUpKey!!
            requestWithoutOwner {
                loader = { GameRoomRepository.getUpInfo(gmrrId, roomUpKey) }
                onSuccess = {
                    LoadingDialog.dismiss()
                    ToastUtils.show(context, "你已上麦")
                    onUpRoom?.invoke(it.data)
                    GroupChatActivity.startGroupChatWithId(context, roomId)
                    dismiss()
                }
                onError = { code, msg ->
                    LoadingDialog.dismiss()
                    if (code == 200804){
                        dismiss()
                        openChatRoom()
                    }
                    ToastUtils.show(context, msg.toString())
                }
            }
        } else {
            LoadingDialog.dismiss()
            dismiss()
        }
    }

    override fun dismiss() {
        super.dismiss()
        // Removes the pending timer so that a dialog closed by hand is not dismissed again later.
        AppContext.removeCallbacks(autoDismissTask)
    }

    private val autoDismissTask = Runnable { dismiss() }

    override fun show() {
        super.show()
        DialogManager.addDialog(this)

        // The delay is 20000 ms.
        AppContext.postDelayed(autoDismissTask, 20000L)
    }
}
