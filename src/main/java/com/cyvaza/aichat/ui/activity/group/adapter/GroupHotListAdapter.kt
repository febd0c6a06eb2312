/*
 * Binds rows of the hot group list by handing each region of the row to its own widget, and limits
 * the group name's width so the status area fits beside it. maxNameWidth is computed once, when
 * the adapter is created, as screen width minus 106dp. After the widgets receive the item, the
 * status view is measured without limits; if it is visible, its width is subtracted from the
 * name's maximum. A tap on the content area reports a tracking event with the group id and then
 * opens the group chat.
 */
package com.cyvaza.aichat.ui.activity.group.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.aichat.data.bo.group.GroupChatListItemBo
import com.cyvaza.aichat.ui.activity.group.GroupChatActivity
import com.cyvaza.aichat.ui.activity.group.HomeGroupListStatusView
import com.cyvaza.aichat.ui.activity.group.widget.GroupListUserNameLayout
import com.cyvaza.aichat.ui.activity.group.widget.HomeGroupListAvatarView
import com.cyvaza.aichat.ui.activity.group.widget.HomeGroupListLastMsgView
import com.cyvaza.aichat.ui.activity.group.widget.HomeGroupListMyLabelView
import com.cyvaza.aichat.ui.activity.group.widget.HomeGroupListPersonMsgView
import com.cyvaza.aichat.ui.activity.group.widget.HomeGroupListUnreadTipView
import com.cyvaza.common.base.adapter.BaseSimpleAdapter
import com.wetoo.aichat.R
import unnamed.EventTracker
import unnamed.ListUtils
import unnamed.ScreenUtils
import unnamed.isVisible
import unnamed.setGone
import unnamed.setOnQuickClickListener
import unnamed.setVisibleOrGone

/**
 * 热聊群列表条目适配器
 */
class GroupHotListAdapter(val context: Context) : BaseSimpleAdapter<GroupChatListItemBo>(R.layout.adapter_item_group_hot_list_layout_v170) {

    // 群名称的最大宽度
    private val maxNameWidth = ScreenUtils.getScreenWidth() - ListUtils.dpToPx(106)

    override fun convert(helper: BaseViewHolder, item: GroupChatListItemBo) {
        // 群名称
        val groupNameTv = helper.getView<TextView>(R.id.groupNameTv)
        val followLabelTv = helper.getView<TextView>(R.id.followLabelTv)
        // 认证群标识
        val groupIconV = helper.getView<ImageView>(R.id.groupIconV)
        // 头像区域
        val groupListAvatar = helper.getView<HomeGroupListAvatarView>(R.id.groupListAvatar)
        // 群列表成员昵称区域
        val groupListUserNameLayout = helper.getView<GroupListUserNameLayout>(R.id.groupListUserNameLayout)
        // 个人消息区域
        val groupListPersonMsgView = helper.getView<HomeGroupListPersonMsgView>(R.id.groupListPersonMsgView)
        // 群聊最后一条消息
        val groupListLastMsgView = helper.getView<HomeGroupListLastMsgView>(R.id.groupListLastMsgView)
        // 群聊消息未读
        val groupListUnreadTipView = helper.getView<HomeGroupListUnreadTipView>(R.id.groupListUnreadTipView)
        // 状态区域
        val groupListStatusView = helper.getView<HomeGroupListStatusView>(R.id.groupListStatusView)
        // 内容区域
        val itemContentLayout = helper.getView<View>(R.id.itemContentLayout)
        // 我的标签区域
        val groupListMyLabelView = helper.getView<HomeGroupListMyLabelView>(R.id.groupListMyLabelView)

        // 群名
        groupNameTv.text = item.groupChatInfo.name
        // The name is reset to the full width first because a recycled holder may still carry a
        // width reduced for an earlier row.
        groupNameTv.maxWidth = maxNameWidth
        // 认证群标识
        groupIconV.setVisibleOrGone(item.isAuthSuccess())
        // The follow label is hidden for every row in this list.
        followLabelTv.setGone()
        // 头像区域
        groupListAvatar.setData(item)
        // 个人消息
        groupListPersonMsgView.setData(item)
        // 上一条消息
        groupListLastMsgView.setData(item)
        // 未读区域
        groupListUnreadTipView.setData(item)
        // 状态区域
        groupListStatusView.setData(item)
        // 我的标签
        groupListMyLabelView.bindLabels(item, false)
        // 成员昵称
        groupListUserNameLayout.setUserList(item.memberList)
        // 状态区域可见时，为其让出群名的宽度
        groupListStatusView.measure(
            View.MeasureSpec.makeMeasureSpec(maxNameWidth, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        // With UNSPECIFIED specs the size arguments impose no limit, so measuredWidth is the
        // status view's natural width for the data just set.
        val measuredWidth = groupListStatusView.measuredWidth
        // For example, on a 1080px screen at density 3, 106dp is 318px, so maxNameWidth is 762. A
        // visible status view measuring 200px caps the name at 562, while a hidden one leaves 762.
        if (groupListStatusView.isVisible()) {
            groupNameTv.maxWidth = maxNameWidth - measuredWidth
        }
        // The tracking report runs before the activity starts, once for each tap.
        itemContentLayout.setOnQuickClickListener {
            EventTracker.reportGroupHotListItemTap(item.groupChatInfo.gId)
            GroupChatActivity.startGroupChatActivity(context, item.groupChatInfo)
        }
    }
}
