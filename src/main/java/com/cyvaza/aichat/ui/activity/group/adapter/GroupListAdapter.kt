/*
 * Binds one group chat list row per GroupChatListItemBo: the activity or quiz badge, the voice
 * chat marker, the role label, the auth and follow markers, the unread badge or tip icon, the last
 * messages, member counts and avatars. Tapping the row opens GroupChatActivity. Steps depend on
 * their order, because later blocks override visibility set by earlier ones: voice chat hides the
 * activity badge, and @-me or attitude counts replace the unread badge. groupVFLayout is then
 * decided from its children's final visibility. Each branch sets views both visible and gone, so a
 * recycled row keeps no state from the item it showed before.
 */
package com.cyvaza.aichat.ui.activity.group.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.aichat.data.bo.group.GroupChatListItemBo
import com.cyvaza.aichat.ui.activity.group.GroupChatActivity
import com.cyvaza.aichat.ui.activity.group.widget.GroupListUserNameLayout
import com.cyvaza.aichat.ui.activity.group.widget.VerticalSwitchTextView
import com.cyvaza.aichat.widget.MarsAvatarView
import com.cyvaza.common.base.adapter.BaseSimpleAdapter
import com.wetoo.aichat.R

import unnamed.GroupChatSetCache
import unnamed.DisplayFormatUtil
import unnamed.click
import unnamed.gone
import unnamed.isNotNullOrEmpty
import unnamed.visible

/**
 * 群聊列表 适配器
 */
class GroupListAdapter(val activity: Context, val showFollowLabel: Boolean = false) : BaseSimpleAdapter<GroupChatListItemBo>(R.layout.adapter_item_group_list_layout) {

    override fun convert(helper: BaseViewHolder, item: GroupChatListItemBo) {

        val groupVView = helper.getView<View>(R.id.groupVView)
        val groupFollowView = helper.getView<View>(R.id.groupFollowView)
        val groupVFLayout = helper.getView<View>(R.id.groupVFLayout)
        val hotMsgTipIcon = helper.getView<ImageView>(R.id.hotMsgTipIcon)
        val groupRoleLabelTv = helper.getView<TextView>(R.id.groupRoleLabelTv)
        val groupName = helper.getView<TextView>(R.id.groupName)
        val groupVoiceChatView = helper.getView<View>(R.id.groupVoiceChatView)
        val tvMsgUnreadView = helper.getView<TextView>(R.id.tvMsgUnreadView)

        val lastMsgLayout = helper.getView<View>(R.id.lastMsgLayout)
        val tvLastMsg = helper.getView<VerticalSwitchTextView>(R.id.tvLastMsg)

        val tvUserCount = helper.getView<TextView>(R.id.tvUserCount)
        val tvMsgCount = helper.getView<TextView>(R.id.tvMsgCount)

        val userAvatar1 = helper.getView<MarsAvatarView>(R.id.userAvatar1)
        val userAvatar2 = helper.getView<MarsAvatarView>(R.id.userAvatar2)

        val groupUserNameLayout = helper.getView<GroupListUserNameLayout>(R.id.groupUserNameLayout)

        val groupInfoLayout = helper.getView<View>(R.id.groupInfoLayout)
        val groupAnnouncementTv = helper.getView<TextView>(R.id.groupAnnouncementTv)
        val groupActCdStatusTv = helper.getView<TextView>(R.id.groupActCdStatusTv)
        val groupActCdStatusLayout = helper.getView<View>(R.id.groupActCdStatusLayout)
        val groupActCdStatusAnim = helper.getView<LottieAnimationView>(R.id.groupActCdStatusAnim)
        val groupActCdStatusIcon = helper.getView<ImageView>(R.id.groupActCdStatusIcon)

        val list = item.getActShowList()
        val cdStatus = item.isCdStatus()
        // In quiz status the announcement replaces the info layout. The badge shows the
        // in-progress style when the quiz is starting and the upcoming style otherwise. The !!
        // throws if cdStatus is null, so isCdStatus() must be true only when cdStatus is set.
        if (cdStatus) {
            groupInfoLayout.gone()
            groupAnnouncementTv.visible()
            groupAnnouncementTv.text = item.groupChatInfo.announcement
            //卡片的图标替换
            groupActCdStatusLayout.visible()
            if (item.cdStatus!!.isStatusStarting()) {
                groupActCdStatusLayout.setBackgroundResource(R.drawable.shape_0486fa_15_corner_9)
                groupActCdStatusTv.setTextColor(groupActCdStatusTv.resources.getColor(R.color.color0486FA))
                groupActCdStatusAnim.visible()
                groupActCdStatusIcon.gone()
                groupActCdStatusTv.text = "冲顶答题中"
            } else {
                groupActCdStatusLayout.setBackgroundResource(R.drawable.shape_ff8f1f_15_corner_9)
                groupActCdStatusTv.setTextColor(groupActCdStatusTv.resources.getColor(R.color.colorFF8F1F))
                groupActCdStatusAnim.gone()
                groupActCdStatusIcon.visible()
                groupActCdStatusTv.text = "冲顶即将开始"
            }
        } else {
            groupInfoLayout.visible()
            groupAnnouncementTv.gone()
            // Only the first entry of the activity list drives the badge. Not started shows orange
            // with a static icon, in progress shows blue with the animation, and any other status
            // hides the badge.
            if (list.isNotNullOrEmpty()) {
                val bo = list!![0]
                groupActCdStatusLayout.visible()
                if (bo.groupChatActInfo.isStatusUnStart()) {
                    groupActCdStatusLayout.setBackgroundResource(R.drawable.shape_ff8f1f_15_corner_9)
                    groupActCdStatusTv.setTextColor(groupActCdStatusTv.resources.getColor(R.color.colorFF8F1F))
                    groupActCdStatusTv.text = bo.groupChatActInfo.title
                    groupActCdStatusAnim.gone()
                    groupActCdStatusIcon.visible()
                } else if (bo.groupChatActInfo.isStatusDoing()) {
                    groupActCdStatusLayout.setBackgroundResource(R.drawable.shape_0486fa_15_corner_9)
                    groupActCdStatusTv.setTextColor(groupActCdStatusTv.resources.getColor(R.color.color0486FA))
                    groupActCdStatusTv.text = bo.groupChatActInfo.title
                    groupActCdStatusAnim.visible()
                    groupActCdStatusIcon.gone()
                } else {
                    groupActCdStatusLayout.gone()
                }
            } else {
                groupActCdStatusLayout.gone()
            }
        }
        // Voice chat outranks the activity badge when there is no quiz. A group with an
        // in-progress activity and an open voice chat shows only the voice marker.
        if (!item.isCdStatus() && item.isStartVoiceChat()) {
            groupVoiceChatView.visible()
            groupActCdStatusLayout.gone()
        } else {
            groupVoiceChatView.gone()
        }
        //创建的群，管理的群 下面的 群员的 角标 显示逻辑
        if (item.isCreator()) {
            // Creator takes precedence over manager. The follow label appears only for
            // non-members, and only when the adapter was built with showFollowLabel.
            groupRoleLabelTv.visible()
            groupRoleLabelTv.setBackgroundResource(R.drawable.group_list_create_label_bg)
            groupRoleLabelTv.text = "创建"
        } else if (item.isManager()) {
            groupRoleLabelTv.visible()
            groupRoleLabelTv.setBackgroundResource(R.drawable.group_list_manager_label_bg)
            groupRoleLabelTv.text = "管理"
        } else if (!item.isMember() && showFollowLabel) {
            groupRoleLabelTv.visible()
            groupRoleLabelTv.setBackgroundResource(R.drawable.group_list_follow_label_bg)
            groupRoleLabelTv.text = "关注"
        } else {
            groupRoleLabelTv.gone()
        }

        if (showFollowLabel) {
            // In follow mode the tip icon starts hidden, but the @-me and attitude branches below
            // can still make it visible.
            hotMsgTipIcon.gone()
        } else {
            //下面设置 未读数的 时候 也会 显示 这个的icon
            hotMsgTipIcon.setImageResource(R.drawable.ic_group_list_hot_msg_tip_icon)
            hotMsgTipIcon.visible()
        }
        //群认证/关注 都放一个布局中显示
        if (item.isAuthSuccess()) {
            groupVView.visible()
        } else {
            groupVView.gone()
        }
        if (item.hasFollowUser()) {
            groupFollowView.visible()
        } else {
            groupFollowView.gone()
        }
        //都可能不显示，但是又占空间的
        if (groupFollowView.visibility != View.VISIBLE && groupVView.visibility != View.VISIBLE && groupVoiceChatView.visibility != View.VISIBLE
                && groupActCdStatusLayout.visibility != View.VISIBLE//语音房类型 和 冲顶活动的类型
        ) {
            // The container collapses only when all four markers are hidden. It reads their
            // visibility, so it must run after each of them has been set.
            groupVFLayout.gone()
        } else {
            groupVFLayout.visible()
        }
        //下面的各种头像 昵称 按照规则设置的
        groupName.text = item.groupChatInfo.name

        if (item.unreadNum > 0) {
            //有未读消息 则 设置未读数
            tvMsgUnreadView.visible()
            // The badge is gray only when the group's push is off and there is no @-me. For example,
            // a group with push off and 5 unread shows "5" on gray.
            tvMsgUnreadView.setBackgroundResource(if (!GroupChatSetCache.isPushEnabled(item.groupChatInfo.gId) && !item.hasAtMe()) R.drawable.ic_group_list_msg_unread_gray_bg2 else R.drawable.ic_group_list_msg_unread_red_bg2)
            // An @-me hides the count badge and shows the at icon instead. The badge background
            // above has already been chosen but is not seen in this case.
            if (item.hasAtMe()) {
                tvMsgUnreadView.text = ""
                tvMsgUnreadView.gone()
                hotMsgTipIcon.visible()
                hotMsgTipIcon.setImageResource(R.drawable.ic_group_list_at_icon)
            } else {
                // A plain unread count is shown as text formatted by
                // DisplayFormatUtil.formatCount.
                tvMsgUnreadView.text = DisplayFormatUtil.formatCount(item.unreadNum.toLong()).toString()
            }
        } else {
            tvMsgUnreadView.gone()
        }

        // Without an @-me, any unread attitude replaces the count badge with the attitude icon, so
        // the order is @-me, then attitudes, then the plain count. For example, 5 unread and 2
        // attitudes with no @-me show the attitude icon and no number.
        if (!item.hasAtMe() && item.unReadAttitudeNum > 0) {
            tvMsgUnreadView.gone()
            hotMsgTipIcon.visible()
            hotMsgTipIcon.setImageResource(R.drawable.ic_group_list_attitude_icon)
        }
        val listLastMsg = item.getLastMsgListText()
        if (listLastMsg.isNullOrEmpty()) {
            // Hides the last message area when the item yields no text. The switch view below is
            // still given the same list.
            lastMsgLayout.gone()
        } else {
            lastMsgLayout.visible()
        }
        //最新消息的内容显示
        tvLastMsg.setTextList(item.getLastMsgListText(), 0)

        //用户在线 列表 的显示
        groupUserNameLayout.setUserList(item.memberList)
        // The shown count adds userNum to the group's memberNum; for example, 3 and 40 display
        // "43".
        tvUserCount.text = (item.userNum + item.groupChatInfo.memberNum).toString()
        tvMsgCount.text = item.groupChatInfo.msgTotalNum.toString()
        // Indexing the first element throws when memberList is empty, so every item must carry at
        // least one member.
        userAvatar1.bindMarsInfo(item.memberList[0], false)
        // The second avatar appears only when there are two or more members.
        if (item.memberList.size > 1) {
            userAvatar2.visible()
            userAvatar2.bindMarsInfo(item.memberList[1], false)
        } else {
            userAvatar2.gone()
        }
        // The click listener is set again on every bind, so a recycled row opens the group of the
        // item it currently shows.
        helper.itemView.click {
            GroupChatActivity.start(activity, item.groupChatInfo)
        }
    }

}
