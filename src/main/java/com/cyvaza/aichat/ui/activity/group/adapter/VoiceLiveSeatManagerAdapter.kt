/*
 * Binds the seat rows of a voice-live manager list: avatar, gender and age, name, role, a mic
 * toggle and a more menu. The mic toggle sends the inverted status through `GameRoomRepository`
 * behind a loading dialog, and writes the new status into the item only on success. The more menu
 * goes through `HostManageMoreHelper`: a transfer fires `onComplete` and a "down" removes the row.
 * `setGroupId` supplies the group id used by both actions and the user id that hides the menu on
 * one's own seat.
 */
package com.cyvaza.aichat.ui.activity.group.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.aichat.data.bo.group.GroupMemberInfoDataBo
import com.cyvaza.aichat.ui.activity.group.widget.UserRoleTextView
import com.cyvaza.aichat.ui.activity.zone.UserHomePageActivity
import com.cyvaza.aichat.widget.MarsAvatarView
import com.cyvaza.common.base.adapter.BaseSimpleAdapter
import com.cyvaza.common.bo.HttpResult
import com.wetoo.aichat.R
import unnamed.GameRoomRepository
import unnamed.HostManageMoreHelper
import unnamed.LoadingDialog
import unnamed.SessionManager
import unnamed.httpRequest
import unnamed.setCompoundDrawablesRes
import unnamed.setInvisible
import unnamed.setOnQuickClickListener
import unnamed.setVisible
import unnamed.ToastUtils

class VoiceLiveSeatManagerAdapter(context: Context) :
    BaseSimpleAdapter<GroupMemberInfoDataBo>(R.layout.adapter_item_voice_live_seat_manager_layout) {
    /**
     * Written only by `setGroupId`, and passed to the repository and the helper as is, null
     * included.
     */
    private var groupId: Long? = null
    /**
     * Invoked after a transfer from the more menu so the host screen can react.
     */
    var onComplete: (() -> Unit)? = null
    val context: Context

    /**
     * The `currentUserId` argument is not read; the stored user id always comes from
     * `SessionManager`.
     */
    fun setGroupId(currentUserId: Long? = null, groupId: Long?) {
        // The only caller passes the group id first, so the signed-in user's id is stored here.
        this.currentUserId = SessionManager.getUserId()
        this.groupId = groupId
    }

    init {
        this.context = context
    }

    /**
     * Compared with each row's `uId`; while null, the more icon shows on every row.
     */
    var currentUserId: Long? = null
    override fun convert(helper: BaseViewHolder, item: GroupMemberInfoDataBo) {
        val avatarIv = helper.getView<MarsAvatarView>(R.id.marsAvatarView)
        avatarIv.bindMarsInfo(item.memberInfo.marsInfo)

        val tvGenderAndAge = helper.getView<TextView>(R.id.ageTv)
        // Falls back to resource id 0 when `marsInfo` is null.
        tvGenderAndAge.setCompoundDrawablesRes(item.memberInfo.marsInfo?.getGenderIconResId() ?: 0)
        tvGenderAndAge.text = item.memberInfo?.marsInfo?.getAgeText()

        helper.getView<TextView>(R.id.userNameTv).text = item.memberInfo.showNameText

        helper.getView<UserRoleTextView>(R.id.applyUserRoleTv).setRole3(item.memberInfo.role)

        val setVoiceTv = helper.getView<TextView>(R.id.setVoiceTv)
        val rightMoreIv = helper.getView<ImageView>(R.id.memberMoreIv)
        // the more menu is hidden on the current user's own seat
        if (currentUserId == null || currentUserId != item.memberInfo.uId) {
            rightMoreIv.setVisible()
        } else {
            rightMoreIv.setInvisible()
        }

        // `voiceStatus` 0 gets the first label on a red shape; any other value gets the second
        // label on a bordered shape.
        setVoiceTv.text = if (item.voiceStatus == 0) "闭麦" else "开麦"
        setVoiceTv.setBackgroundResource(
            if (item.voiceStatus == 0) R.drawable.shape_red_radius_100 else R.drawable.shape_border_brand_blue_1_radius_100
        )

        setVoiceTv.setOnQuickClickListener { setRoomUserVoice(item) }
        rightMoreIv.setOnQuickClickListener { showMemberMenu(item) }

        helper.getView<RelativeLayout>(R.id.itemRootLayout).setOnQuickClickListener {
            UserHomePageActivity.start(context, item.memberInfo?.marsInfo)
        }
    }

    private fun setRoomUserVoice(item: GroupMemberInfoDataBo) {
        LoadingDialog.showLoading("")
        // Toggles 0 to 1 and any other value to 0, so a status of 2 would be sent as 0.
        val seatStatus = if (item.voiceStatus == 0) 1 else 0
        httpRequest<HttpResult<Any>> {
            setLoader { GameRoomRepository.setUserVoice(groupId, item.position, seatStatus) }
            // Dismissal is tied to the finish callback rather than to success or error.
            setOnFinish { LoadingDialog.dismissLoading() }
            setOnSuccess {
                // The tip follows the requested status, and `voiceStatus` is written only here, so
                // a failed request leaves the row unchanged.
                val tip = if (seatStatus == 0) "开麦成功" else "闭麦成功"
                item.voiceStatus = seatStatus
                notifyDataSetChanged()
                ToastUtils.showToast(context, tip)
            }
            setOnError { _, msg -> ToastUtils.showToast(context, "$msg") }
        }
    }

    private fun showMemberMenu(bo: GroupMemberInfoDataBo) {
        // A new helper is built per tap; on "down", the object the helper passes back is the one
        // removed from `data`.
        val helper = HostManageMoreHelper(context, groupId, bo)
        helper.onTransferCallback = { onComplete?.invoke() }
        helper.onDownCallback = {
            data.remove(it)
            notifyDataSetChanged()
        }
        helper.showMoreDialog()
    }
}
