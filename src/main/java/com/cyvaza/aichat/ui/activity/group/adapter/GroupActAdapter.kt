/*
 * Binds each group activity card in a list: title, time, cover, follower count, a sign-up button,
 * a status badge, section titles and up to three avatars. The sign-up button's look and action
 * depend on whether the activity has stopped or the user already follows it. Taps open the
 * follower list, the detail page, the invite or share screens, or the delete dialog, and several
 * taps report tracking events chosen by sourceType. Deleting and following go through httpRequest
 * with a loading dialog. A follow change updates the item in place and redraws the list, and a new
 * follow then opens a join dialog whose reference is kept so keyboard height can be forwarded to
 * it.
 */
package com.cyvaza.aichat.ui.activity.group.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.group.GroupActTipsBo
import com.cyvaza.aichat.data.bo.group.GroupChatInfoBo
import com.cyvaza.aichat.data.bo.group.SetGroupActFollowData
import com.cyvaza.aichat.data.bo.mars.MarsInfoBo
import com.cyvaza.aichat.data.bo.share.ShareGroupActDataBo
import com.cyvaza.aichat.ui.activity.group.FollowGroupActUserActivity
import com.cyvaza.aichat.ui.activity.group.GroupActInfoActivity
import com.cyvaza.aichat.ui.activity.group.ShareConversationActivity
import com.cyvaza.aichat.ui.activity.group.ShareGroupActImageActivity
import com.cyvaza.common.base.CommonConfirmDialog
import com.cyvaza.common.base.adapter.BaseSimpleAdapter
import com.cyvaza.common.bo.HttpResult
import com.makeramen.roundedimageview.RoundedImageView
import com.wetoo.aichat.R
import de.hdodenhof.circleimageview.CircleImageView
import unnamed.EventTracker
import unnamed.GroupActDeleteEvent
import unnamed.GroupChatApiRequest
import unnamed.JoinApplyGroupActHelper
import unnamed.JoinApplyGroupDialog
import unnamed.ListUtils
import unnamed.LoadingDialog
import unnamed.SessionManager
import unnamed.ToastUtils
import unnamed.AppContext
import unnamed.ImageLoaderUtils
import unnamed.httpRequest
import unnamed.setCompoundDrawablesRes
import unnamed.setGone
import unnamed.setOnQuickClickListener
import unnamed.setVisible

/**
 * canManage only gates the delete button. sourceType 1 and 2 select which tracking events are
 * reported on taps, and any other value, including the default 0, reports none.
 */
class GroupActAdapter(
    val context: Context,
    val groupId: Long,
    private val canManage: Boolean = true,
    val sourceType: Int = 0) :
    BaseSimpleAdapter<GroupActTipsBo>(R.layout.adapter_item_group_act_layout) {

    /**
     * Nullable role. A value of 3 makes the delete button visible on every item, and the raw
     * value, null included, is passed to the join dialog helper.
     */
    var role: Int? = null
    /**
     * Only read by buildShareData, for the group name and avatar in the invite data.
     */
    var groupChatInfo: GroupChatInfoBo? = null
    /**
     * Set by the join dialog helper's callback after a follow. It stays null until then and holds
     * only the latest dialog.
     */
    var listener: JoinApplyGroupDialog? = null

    /**
     * Each call sets every view's visibility and click listener again, because RecyclerView rows
     * are reused and would otherwise keep another item's state.
     */
    override fun convert(helper: BaseViewHolder, item: GroupActTipsBo) {
        // The position is looked up in data so the section title logic below can compare this item
        // with the previous one; indexOf returns the first equal entry.
        val position = data.indexOf(item)
        val actTimeTv = helper.getView<TextView>(R.id.actTimeTv)
        helper.getView<TextView>(R.id.actTitleTv).text = item.getTitleText()
        actTimeTv.text = item.getStartStopTimeText()
        helper.getView<ImageView>(R.id.deleteBtn).let {
            // The delete button shows only when management is allowed and the user has role 3 or
            // created this activity. The click listener is attached either way.
            if (canManage && (roleOrDefault() == 3 || item.isActCreater())) {
                it.setVisible()
            } else {
                it.setGone()
            }
            it.setOnQuickClickListener {
                showDeleteDialog(item)
            }
        }
        ImageLoaderUtils.loadImageSimpleDefault(
            helper.getView<RoundedImageView>(R.id.coverBgIv),
            item.groupChatActInfo?.image)
        // Tapping the follower count opens the follower list with the resolved role and prebuilt
        // invite data for that screen.
        helper.getView<TextView>(R.id.followActNumberTv).let {
            it.text = item.getFollowNumText()
            it.setOnQuickClickListener {
                val shareData = buildShareData(item)
                FollowGroupActUserActivity.start(context,
                    roleOrDefault(),
                    groupId,
                    item.groupChatActInfo.garId,
                    shareData)
            }
        }
        // Three states are checked in order. A stopped activity shows the ended label with an
        // empty click action, even if the user follows it. A followed one unfollows with status 0
        // on tap, and any other item follows with status 1.
        helper.getView<TextView>(R.id.followActTv).let {
            if (item.isStoped()) {
                it.setBackgroundResource(R.drawable.shape_f4f5f8_100)
                it.setTextColor(AppContext.getColor(R.color.colorADB0B6))
                it.setCompoundDrawablesRes(0)
                it.text = "已结束"
                it.setOnQuickClickListener {  }
            } else if (item.isFollowed()) {
                it.text = "已报名"
                it.setBackgroundResource(R.drawable.shape_f4f5f8_100)
                it.setTextColor(AppContext.getColor(R.color.colorADB0B6))
                it.setCompoundDrawablesRes(R.drawable.group_act_dag_ic)
                it.setOnQuickClickListener {
                    followAct(0, item)
                    if (sourceType == 1) {
                        EventTracker.reportGroupActListInterestCancelTap(item.groupChatActInfo.garId)
                    } else if (sourceType == 2) {
                        EventTracker.reportGroupActPopupListInterestCancelTap(item.groupChatActInfo.garId)
                    }
                }
            } else {
                it.text = "报名"
                it.setBackgroundResource(R.drawable.shape_0f_1cadff_corner_100)
                it.setTextColor(AppContext.getColor(R.color.color1CADFF))
                it.setCompoundDrawablesRes(R.drawable.group_chat_act_xingx_ic)
                it.setOnQuickClickListener {
                    followAct(1, item)
                    if (sourceType == 1) {
                        EventTracker.reportGroupActListInterestTap(item.groupChatActInfo.garId)
                    } else if (sourceType == 2) {
                        EventTracker.reportGroupActPopupListInterestTap(item.groupChatActInfo.garId)
                    }
                }
            }
            // The creator sees this button only once the activity has stopped, where it just shows
            // the ended label. Everyone else always sees it.
            if (item.isActCreater()) {
                if (item.isStoped()) {
                    it.setVisible()
                } else {
                    it.setGone()
                }
            } else {
                it.setVisible()
            }
        }
        val status = item.groupChatActInfo.status
        val actActStatusIv = helper.getView<ImageView>(R.id.actActStatusIv)
        // Status 1 gets the ongoing icon and red fill. Status 0 and any other value share the
        // clock icon but differ in border color.
        if (status == 1) {
            actActStatusIv.setImageResource(R.drawable.group_act_ing_ic)
            actActStatusIv.setBackgroundResource(R.drawable.shape_ff5b5b_100)
        } else  {
            actActStatusIv.setImageResource(R.drawable.group_act_clock_ic)
            if (status == 0) {
                actActStatusIv.setBackgroundResource(R.drawable.shape_border_1cadff_radius_100)
            } else {
                actActStatusIv.setBackgroundResource(R.drawable.shape_border_d1d4d9_radius_100)
            }
        }
        val typeTitleTv = helper.getView<TextView>(R.id.actTypeTitleTv)
        // Same mapping as the badge: 2 and 1 get their own titles, and any other status falls into
        // the warm-up title.
        typeTitleTv.text = when(status) {
            2 -> "历史"
            1 -> "进行中"
            else -> "预热"
        }
        // A section title appears on the first row and wherever the status differs from the
        // previous row, so the data is expected to arrive grouped by status. For statuses 0, 0, 1,
        // 2 the titles show on rows 0, 2 and 3 only. Every row after the first also gets 16dp of
        // top padding.
        if (position == 0) {
            typeTitleTv.setVisible()
            typeTitleTv.setPadding(0, 0, 0, 0)
        } else {
            typeTitleTv.setPadding(0, ListUtils.dpToPx(16), 0, 0)
            val groupActTipsBo = data[position - 1]
            if (groupActTipsBo.groupChatActInfo.status != item.groupChatActInfo.status) {
                typeTitleTv.setVisible()
            } else {
                typeTitleTv.setGone()
            }
        }
        // The creator's info always comes first, followed by any partial follower list. For a
        // creator plus one follower, two avatars show and the third view is hidden.
        val avatars = arrayListOf(item.groupChatActInfo.marsInfo)
        val partFollowList = item.getPartFollowList()
        if (ListUtils.isNotEmpty(partFollowList)) {
            avatars.addAll(partFollowList)
        }
        bindAvatars(helper, avatars)
        val inviteBtnTv = helper.getView<TextView>(R.id.inviteBtnTv)
        // The invite button builds fresh share data on each tap and starts the share screen from
        // the clicked view's context.
        inviteBtnTv.setOnQuickClickListener(event = {
            val data = buildShareData(item)
            ShareConversationActivity.startWithGroupAct(it.context, data)
            if (sourceType == 1) {
                EventTracker.reportGroupActListInviteMoreTap(item.groupChatActInfo.garId)
            } else if (sourceType == 2) {
                EventTracker.reportGroupActPopupListInviteMoreTap(item.groupChatActInfo.garId)
            }
        })
        val shareBtnTv = helper.getView<TextView>(R.id.shareBtnTv)
        shareBtnTv.setOnQuickClickListener(event = {
            ShareGroupActImageActivity.start(context, item.groupChatActInfo)
        })
        val actInfoLayout = helper.getView<LinearLayout>(R.id.actInfoLayout)
        // Invite and share show only to followers or the creator (uId equal to the session user),
        // and only while the activity has not stopped.
        if (item.isFollowed() || item.groupChatActInfo.uId == SessionManager.getUserId()) {
            if (item.isStoped()) {
                inviteBtnTv.setGone()
                shareBtnTv.setGone()
            } else {
                inviteBtnTv.setVisible()
                shareBtnTv.setVisible()
            }
        } else {
            inviteBtnTv.setGone()
            shareBtnTv.setGone()
        }
        actInfoLayout.setOnQuickClickListener(event = {
            GroupActInfoActivity.start(context, roleOrDefault(), groupId, item.groupChatActInfo.garId)
            if (sourceType == 1) {
                EventTracker.reportGroupActListCardTap(item.groupChatActInfo.garId)
            } else if (sourceType == 2) {
                EventTracker.reportGroupActPopupListCardTap(item.groupChatActInfo.garId)
            }
        })
    }

    /**
     * Builds the invite payload: group id, a fixed title, a message embedding the group name and
     * activity title, and the group avatar. The group fields come from groupChatInfo, so the
     * avatar is null when that field was never set.
     */
    private fun buildShareData(item: GroupActTipsBo): ShareGroupActDataBo {
        return ShareGroupActDataBo(groupId, "活动邀请",
            "我正在参与「${groupChatInfo?.name}」的“${item.groupChatActInfo.title}”，邀请你一起参与～",
            groupChatInfo?.avatar)
    }

    // Role value used by the activity starters; an unset role counts as 0.
    private fun roleOrDefault(): Int {
        return if (role != null) role!! else 0
    }

    /**
     * Shows a confirmation with an empty title. Only the positive button triggers deletion; cancel
     * just closes the dialog.
     */
    private fun showDeleteDialog(item: GroupActTipsBo) {
        val dialog = CommonConfirmDialog(context)
        dialog.setDialogTitle("")
        dialog.setContent("是否删除该活动？确认删除后活动相关数据将会消失无法找回")
        dialog.setOkText("确定")
        dialog.positiveListener = CommonConfirmDialog.ConfirmListener {
            deleteAct(item)
        }
        dialog.setCancelText("取消")
        dialog.show()
    }

    /**
     * Stops the activity on the server through stopGroupAct. The loading dialog shown first is
     * dismissed in onFinish.
     */
    private fun deleteAct(item: GroupActTipsBo) {
        LoadingDialog.show("")
        httpRequest<HttpResult<Any>>({
            loader = {
                GroupChatApiRequest.stopGroupAct(item.groupChatActInfo.garId)
            }
            onFinish = {
                LoadingDialog.dismiss()
            }
            // The adapter's own data is not changed here. The removal is posted as a
            // GroupActDeleteEvent carrying the group id and garId on the delete_group_act_event
            // channel for its observers.
            onSuccess = {
                LiveEventBus.get("delete_group_act_event", GroupActDeleteEvent::class.java)
                    .post(GroupActDeleteEvent(groupId, item.groupChatActInfo.garId))
                ToastUtils.show(context, "删除成功")
            }
            onError = { _, msg ->
                ToastUtils.show(context, msg.toString())
            }
        })
    }

    /**
     * Public, so callers can follow or unfollow directly: status 1 requests a follow and 0 cancels
     * it.
     */
    fun followAct(status: Int, item: GroupActTipsBo) {
        LoadingDialog.show("")
        httpRequest<HttpResult<SetGroupActFollowData>>({
            loader = {
                GroupChatApiRequest.setGroupActFollow(item.groupChatActInfo.garId,
                    status)
            }
            onFinish = {
                LoadingDialog.dismiss()
            }
            // The follow flag is taken from the server response rather than from the requested
            // status. The current user is then added to or removed from the item's followers, and
            // notifyDataSetChanged redraws every row so the button, count and avatars reflect the
            // change.
            onSuccess = {
                item.groupChatActInfo.relation.isFollow = it.data.isFollow
                if (it.data.isFollow == 1) {
                    item.addSelfFollow()
                    // Only a successful follow opens the join dialog flow.
                    pickTarget(item.groupChatActInfo.garId)
                } else {
                    item.removeSelfFollow()
                }
                notifyDataSetChanged()
            }
            onError = { _, msg ->
                ToastUtils.show(context, msg.toString())
            }
        })
    }

    /**
     * Hands the raw nullable role to the helper. The callback stores the dialog it produces in
     * listener.
     */
    private fun pickTarget(garId: Long?) {
        JoinApplyGroupActHelper.showOrLoadJoinDialog(context, groupId, role, garId) {
            listener = it
        }
    }

    /**
     * Does nothing if no join dialog has been created yet.
     */
    fun notifyListenerState(height:Int) {
        listener?.onKeyboardHeightChanged(height)
    }


    private fun bindAvatars(holder: BaseViewHolder, avatars: List<MarsInfoBo>) {
        val avatarIv1 = holder.getView<CircleImageView>(R.id.followActUserIv1)
        val avatarIv2 = holder.getView<CircleImageView>(R.id.followActUserIv2)
        val avatarIv3 = holder.getView<CircleImageView>(R.id.followActUserIv3)
        // There are three fixed slots: slot i shows avatars[i] only when size is greater than i,
        // and entries beyond the third are ignored.
        val size = avatars.size
        if (size > 0) {
            avatarIv1.setVisible()
            ImageLoaderUtils.loadAvatar(avatarIv1, avatars[0].avatar)
        } else {
            avatarIv1.setGone()
        }
        if (size > 1) {
            avatarIv2.setVisible()
            ImageLoaderUtils.loadAvatar(avatarIv2, avatars[1].avatar)
        } else {
            avatarIv2.setGone()
        }

        if (size > 2) {
            avatarIv3.setVisible()
            ImageLoaderUtils.loadAvatar(avatarIv3, avatars[2].avatar)
        } else {
            avatarIv3.setGone()
        }
    }
}
