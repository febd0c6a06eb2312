/*
 * Binds each row of the keyword-search list of group chats: the verified badge follows
 * isAuthSuccess(), then the name, the member-name strip, a combined member count, the total
 * message count and up to two member avatars are filled from one GroupChatSearchListItemBo.
 * Tapping the row opens the group chat through GroupChatActivity, using the Context given to the
 * constructor. Each bind rewrites every view, so recycled rows keep nothing from earlier items.
 */
package com.cyvaza.aichat.ui.activity.group.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.aichat.data.bo.group.GroupChatSearchListItemBo
import com.cyvaza.aichat.ui.activity.group.GroupChatActivity
import com.cyvaza.aichat.ui.activity.group.widget.GroupListUserNameLayout
import com.cyvaza.common.base.adapter.BaseSimpleAdapter
import com.makeramen.roundedimageview.RoundedImageView
import com.wetoo.aichat.R
import unnamed.ImageLoader2
import unnamed.setGone
import unnamed.setOnQuickClickListener
import unnamed.setVisible

/**
 * 关键字搜索的群聊列表
 */
class GroupSearchListAdapter(val activity: Context) : BaseSimpleAdapter<GroupChatSearchListItemBo>(R.layout.adapter_item_group_search_list_layout) {
    override fun convert(helper: BaseViewHolder, item: GroupChatSearchListItemBo) {
        val groupVIcon = helper.getView<ImageView>(R.id.groupVIcon)
        val groupName = helper.getView<TextView>(R.id.groupName)
        val groupTotalCount = helper.getView<TextView>(R.id.tvUserCount)
        val chatGroupMessageNum = helper.getView<TextView>(R.id.tvMsgUnreadCount)
        val groupAvatar1 = helper.getView<RoundedImageView>(R.id.userAvatar1)
        val groupAvatar2 = helper.getView<RoundedImageView>(R.id.userAvatar2)
        val userNameLayout = helper.getView<GroupListUserNameLayout>(R.id.groupUserNameLayout)

        if (item.groupChatInfo.isAuthSuccess()) {
            groupVIcon.setVisible()
        } else {
            groupVIcon.setGone()
        }

        groupName.text = item.groupChatInfo.name
        userNameLayout.setUserList(item.memberList)
        // The shown count is the sum of two fields, for example userNum 3 and memberNum 5 display
        // as "8".
        groupTotalCount.text = (item.userNum + item.groupChatInfo.memberNum).toString()
        chatGroupMessageNum.text = item.groupChatInfo.msgTotalNum.toString()
        // Expects memberList to hold at least one entry, because indexing [0] on an empty list
        // throws.
        ImageLoader2.loadUserAvatar(groupAvatar1, item.memberList[0])
        // The second avatar is shown and loaded only when there are two or more members; otherwise
        // it is hidden.
        if(item.memberList.size > 1) {
            groupAvatar2.setVisible()
            ImageLoader2.loadUserAvatar(groupAvatar2, item.memberList[1])
        } else {
            groupAvatar2.setGone()
        }
        // The listener is set again on every bind, so it captures the row's current item.
        helper.itemView.setOnQuickClickListener {
            GroupChatActivity.startGroupChatWithInfo(activity, item.groupChatInfo)
        }
    }
}
