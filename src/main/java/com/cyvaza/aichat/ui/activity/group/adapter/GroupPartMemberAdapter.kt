/*
 * Binds a compact member row: the avatar, plus either the role tag or the display name, never
 * both. Tapping the row opens the member's home page using the clicked view's context.
 */
package com.cyvaza.aichat.ui.activity.group.adapter

import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.aichat.data.bo.group.GroupMemberInfoDataBo
import com.cyvaza.aichat.ui.activity.group.widget.UserRoleTextView
import com.cyvaza.aichat.ui.activity.zone.UserHomePageActivity
import com.cyvaza.aichat.widget.MarsAvatarView
import com.cyvaza.common.base.adapter.BaseSimpleAdapter
import com.wetoo.aichat.R

import unnamed.setGone
import unnamed.setOnQuickClickListener
import unnamed.setVisible

class GroupPartMemberAdapter :
    BaseSimpleAdapter<GroupMemberInfoDataBo>(R.layout.adapter_item_part_group_member_layout) {

    var groupId: Long? = null
    var role: Int? = null

    override fun convert(helper: BaseViewHolder, item: GroupMemberInfoDataBo) {
        val avatarIv = helper.getView<MarsAvatarView>(R.id.memberAvatarIv)
        avatarIv.bindMarsInfo(item.memberInfo.marsInfo)

        val roleTv = helper.getView<UserRoleTextView>(R.id.memberRoleTv)
        // The role is applied to every row, even rows where the tag is then hidden.
        roleTv.applyRole(item.getRole(), false, false)

        val contentLayout = helper.getView<LinearLayout>(R.id.contentLayout)

        // The listener is reattached on each bind so the recycled row opens the current item's
        // profile.
        contentLayout.setOnQuickClickListener {
            UserHomePageActivity.start(it.context, item.memberInfo.marsInfo)
        }

        val userNameTv = helper.getView<TextView>(R.id.memberUserNameTv)
        userNameTv.text = item.memberInfo.showNameText

        // roles above plain member show the role tag instead of the name
        if (item.getRole() > 1) {
            // Both views are set in each branch because holders are recycled; a row that showed a
            // tag could otherwise keep it for a plain member.
            roleTv.setVisible()
            userNameTv.setGone()
        } else {
            // A role of 1 or lower, for example a plain member, shows the name and hides the tag.
            roleTv.setGone()
            userNameTv.setVisible()
        }
    }
}
