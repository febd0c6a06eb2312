/*
 * Binds each friend row to its avatar and nickname from marsInfo, and a tap on the row opens that
 * friend's home page.
 */
package com.cyvaza.aichat.ui.activity.im.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.aichat.data.bo.UserFriendBo
import com.cyvaza.aichat.ui.activity.zone.UserHomePageActivity
import com.cyvaza.aichat.widget.MarsAvatarView
import com.cyvaza.common.base.adapter.BaseSimpleAdapter
import com.wetoo.aichat.R
import unnamed.setOnQuickClickListener

class UserFriendAdapter: BaseSimpleAdapter<UserFriendBo>(R.layout.list_item_user_friend) {

    override fun convert(helper: BaseViewHolder, item: UserFriendBo) {
        helper.getView<MarsAvatarView>(R.id.ivUserAvatar).bindMarsInfo(item.marsInfo)
        helper.getView<TextView>(R.id.tvUserName).text = item.marsInfo.nickName
        // The listener is set again on every bind and captures this item, so a recycled row always
        // opens the friend it currently shows.
        helper.itemView.setOnQuickClickListener {
            UserHomePageActivity.start(it.context, item.marsInfo)
        }
    }
}
