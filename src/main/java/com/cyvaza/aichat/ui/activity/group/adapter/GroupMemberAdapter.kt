/*
 * Binds one group-member row: avatar, display name, a mute icon, a role tag and a "more" icon that
 * shows or hides depending on memberMode. Tapping the row opens the member's home page. Tapping
 * the more icon builds a GroupMemberHelper menu whose callbacks refresh the list, or remove the
 * row, and then forward the item to this adapter's callbacks. groupId and memberMode are read both
 * when a row is bound and when the menu opens, so set them before rows are shown.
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
import com.wetoo.aichat.R

import unnamed.GroupMemberHelper
import unnamed.setGone
import unnamed.setOnQuickClickListener
import unnamed.setVisible

class GroupMemberAdapter(private val sContext: Context) : BaseSimpleAdapter<GroupMemberInfoDataBo>(R.layout.adapter_item_group_member_layout) {

    /**
     * Passed unchanged, possibly null, to GroupMemberHelper each time a menu opens.
     */
    var groupId: Long? = null
    //房主,群管理,成员
    var memberMode: Int? = null

    var onKickCallback: ((GroupMemberInfoDataBo) -> Unit)? = null
    var onExitCallback: ((GroupMemberInfoDataBo) -> Unit)? = null
    var onMuteCallback: ((GroupMemberInfoDataBo) -> Unit)? = null
    var onSetRoleCallback: ((GroupMemberInfoDataBo) -> Unit)? = null


    override fun convert(helper: BaseViewHolder, item: GroupMemberInfoDataBo) {

        val moreIv = helper.getView<ImageView>(R.id.groupMemberMoreIv)

        // Mode 3 shows the more icon on everyone except the master. Mode 2 shows it only on plain
        // members, so a manager viewing another manager gets no icon. Any other mode, including
        // null, hides it.
        if (isMasterMode()) {
            if (item.isGroupMaster()) {
                moreIv.setGone()
            } else {
                moreIv.setVisible()
            }
        } else if (isManagerMode()) {
            if (item.isGroupMaster() || item.isGroupManager()) {
                moreIv.setGone()
            } else {
                moreIv.setVisible()
            }
        } else {
            moreIv.setGone()
        }

        // Set on every bind, even when the icon is gone, because holders are recycled and the
        // listener must capture the current item.
        moreIv.setOnQuickClickListener {
            showMemberMenu(item)
        }

        val avatarIv = helper.getView<MarsAvatarView>(R.id.memberAvatarIv)
        avatarIv.bindMarsInfo(item.memberInfo.marsInfo)

        val memberNameTv = helper.getView<TextView>(R.id.memberNameTv)
        memberNameTv.text = item.memberInfo.showNameText

        val speechDisableIv = helper.getView<ImageView>(R.id.speechDisableIconIv)
        // The mute icon is shown only for members who cannot send messages.
        if (item.memberInfo.isCanSendMessage()) {
            speechDisableIv.setGone()
        } else {
            speechDisableIv.setVisible()
        }

        val roleTv = helper.getView<UserRoleTextView>(R.id.memberRoleTv)
        roleTv.applyRole(item.getRole(), false, false)

        val contentLayout = helper.getView<RelativeLayout>(R.id.contentLayout)
        contentLayout.setOnQuickClickListener {
            UserHomePageActivity.start(it.context, item.memberInfo.marsInfo)
        }

    }

    /**
     * Null or any value other than 2 gives false.
     */
    private fun isManagerMode(): Boolean {
        if (memberMode == 2) {
            return true
        }
        return false
    }

    private fun isMasterMode(): Boolean {
        if (memberMode == 3) {
            return true
        }
        return false
    }

    /**
     * A new helper is built on each tap, so it picks up the current groupId and memberMode.
     */
    private fun showMemberMenu(item: GroupMemberInfoDataBo) {
        val helper = GroupMemberHelper(sContext, groupId, memberMode, item.memberInfo, false)
        // Role and mute changes keep the item and just rebind every row.
        helper.onManageChanged = {
            notifyDataSetChanged()
            onSetRoleCallback?.invoke(item)
        }
        helper.onSendChanged = {
            notifyDataSetChanged()
            onMuteCallback?.invoke(item)
        }
        // A blacklisted member is removed from data before the refresh, then reported through
        // onKickCallback.
        helper.onBlacklisted = {
            data.remove(item)
            notifyDataSetChanged()
            onKickCallback?.invoke(item)
        }
        // A kicked member is also removed, but reported through onExitCallback.
        helper.onKicked = {
            data.remove(item)
            notifyDataSetChanged()
            onExitCallback?.invoke(item)
        }
        helper.createListDialog()
    }
}
