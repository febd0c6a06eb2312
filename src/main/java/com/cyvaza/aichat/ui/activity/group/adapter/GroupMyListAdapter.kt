/*
 * Binds one row of the user's group list. The group name is capped to a width computed once, and
 * the whole item is handed to the avatar, last-sender, last-message, unread, label and role
 * widgets, each of which renders its own part. An auth icon shows for verified groups. Tapping the
 * row reports a tracking event and then opens the group chat.
 */
package com.cyvaza.aichat.ui.activity.group.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.aichat.data.bo.group.GroupChatListItemBo
import com.cyvaza.aichat.ui.activity.group.GroupChatActivity
import com.cyvaza.aichat.ui.activity.group.widget.HomeGroupListAvatarView
import com.cyvaza.aichat.ui.activity.group.widget.HomeGroupListLastMsgView
import com.cyvaza.aichat.ui.activity.group.widget.HomeGroupListMyLabelView
import com.cyvaza.aichat.ui.activity.group.widget.HomeGroupListPersonMsgView
import com.cyvaza.aichat.ui.activity.group.widget.HomeGroupListRoleLabelView
import com.cyvaza.aichat.ui.activity.group.widget.HomeGroupListUnreadTipView
import com.cyvaza.common.base.adapter.BaseSimpleAdapter
import com.wetoo.aichat.R

import unnamed.EventTracker
import unnamed.ScreenUtils
import unnamed.dpToPx
import unnamed.setOnQuickClickListener
import unnamed.setVisibleOrGone

class GroupMyListAdapter(val context: Context) :
    BaseSimpleAdapter<GroupChatListItemBo>(R.layout.adapter_item_group_my_list_layout_v170) {

    /**
     * Width cap for the group name, shared by every row of this adapter.
     */
    private val maxTitleWidth: Int

    /**
     * Screen width is read once per adapter instance. For example, a 1080px screen at density 3
     * gives 217dp = 651px, so the cap is 429px.
     */
    init {
        val w = ScreenUtils.getScreenWidth()
        maxTitleWidth = w - 217.dpToPx()
    }

    override fun convert(helper: BaseViewHolder, item: GroupChatListItemBo) {

        val nameTv = helper.getView<TextView>(R.id.groupNameTv)
        val listAvatarView = helper.getView<HomeGroupListAvatarView>(R.id.groupListAvatar)
        val personMsgView = helper.getView<HomeGroupListPersonMsgView>(R.id.groupListPersonMsgView)
        val lastMsgView = helper.getView<HomeGroupListLastMsgView>(R.id.groupListLastMsgView)
        val unreadTipView = helper.getView<HomeGroupListUnreadTipView>(R.id.groupListUnreadTipView)
        val myLabelView = helper.getView<HomeGroupListMyLabelView>(R.id.groupListMyLabelView)
        val listRoleLabelView =
            helper.getView<HomeGroupListRoleLabelView>(R.id.groupListRoleLabelView)
        val iconV = helper.getView<ImageView>(R.id.groupIconV)

        val contentLayout = helper.getView<View>(R.id.itemContentLayout)

        nameTv.text = item.groupChatInfo.name

        // Applied on every bind because recycled TextViews keep whatever maxWidth they were given
        // before.
        nameTv.maxWidth = maxTitleWidth

        // Each widget receives the full item and chooses its own fields, so the adapter needs no
        // knowledge of their content.
        listAvatarView.setData(item)
        personMsgView.setData(item)
        lastMsgView.setData(item)
        unreadTipView.setData(item)
        myLabelView.bindLabels(item)
        listRoleLabelView.setData(item)

        // The icon is visible only when isAuthSuccess() is true, and gone otherwise.
        iconV.setVisibleOrGone(item.isAuthSuccess())

        // The event is reported before navigation. The adapter's constructor context, not the
        // clicked view's, starts the chat screen.
        contentLayout.setOnQuickClickListener {
            EventTracker.reportGroupMyListItemTap(item.groupChatInfo.gId)
            GroupChatActivity.startGroupChatWithInfo(context, item.groupChatInfo)
        }
    }
}
