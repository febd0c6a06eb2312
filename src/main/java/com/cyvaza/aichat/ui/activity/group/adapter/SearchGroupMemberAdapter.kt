/*
 * Binds the rows of a group-member search list and opens a per-member management menu from each
 * row. Callers set `mode`, `keyword` and `groupId`. `mode` and the member's role decide whether
 * the "more" icon shows, `keyword` drives the highlighting of both name lines, and `groupId` is
 * passed to the menu. Each menu callback redraws the list, drops the row for blacklist and kick,
 * and then posts a change event numbered 1 to 4 on a LiveEventBus key.
 */
package com.cyvaza.aichat.ui.activity.group.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.group.GroupMemberInfoDataBo
import com.cyvaza.aichat.ui.activity.group.widget.UserRoleTextView
import com.cyvaza.aichat.ui.activity.zone.UserHomePageActivity
import com.cyvaza.aichat.widget.MarsAvatarView
import com.cyvaza.common.base.adapter.BaseSimpleAdapter
import com.wetoo.aichat.R
import unnamed.GroupMemberHelper
import unnamed.SearchGroupMemberInfoChangeEvent
import unnamed.SpanTextBuilder
import unnamed.setGone
import unnamed.setOnQuickClickListener
import unnamed.setVisible

/**
 * `sContext` is used only to build the member menu; row navigation uses the clicked view's own
 * context.
 */
class SearchGroupMemberAdapter(private val sContext: Context) : BaseSimpleAdapter<GroupMemberInfoDataBo>(R.layout.adapter_item_search_group_member_layout) {

    /**
     * Passed to `GroupMemberHelper`; while null, menu actions still update the list but no change
     * event is posted.
     */
    var groupId: Long? = null
    /**
     * Only 2 and 3 enable the more icon; any other value, including null, hides it on every row.
     */
    var mode: Int? = null
    /**
     * Null or empty turns off highlighting and the labels are set as plain text.
     */
    var keyword: String? = null

    override fun convert(helper: BaseViewHolder, item: GroupMemberInfoDataBo) {

        val moreIv = helper.getView<ImageView>(R.id.groupMemberMoreIv)
        // Mode 3 offers the menu on everyone except the master, while mode 2 offers it only to
        // members who are neither master nor manager.
        if (isModeThree) {
            if (item.isGroupMaster()) {
                moreIv.setGone()
            } else {
                moreIv.setVisible()
            }
        } else if (isModeTwo) {
            if (!item.isGroupMaster() && !item.isGroupManager()) {
                moreIv.setVisible()
            } else {
                moreIv.setGone()
            }
        } else {
            moreIv.setGone()
        }

        // The listener is attached even when the icon is gone; a gone view gets no taps, so the
        // menu only opens where the icon shows.
        moreIv.setOnQuickClickListener {
            showMemberMenu(item)
        }

        val avatarIv = helper.getView<MarsAvatarView>(R.id.memberAvatarIv)
        avatarIv.bindMarsInfo(item.memberInfo.marsInfo)

        val iconIv = helper.getView<ImageView>(R.id.speechDisableIconIv)
        // The muted icon appears only for members who cannot send messages.
        if (item.memberInfo.isCanSendMessage()) {
            iconIv.setGone()
        } else {
            iconIv.setVisible()
        }

        val memberRoleTv = helper.getView<UserRoleTextView>(R.id.memberRoleTv)
        memberRoleTv.applyRole(item.getRole(), false, false)

        val contentLayout = helper.getView<RelativeLayout>(R.id.contentLayout)
        contentLayout.setOnQuickClickListener {
            UserHomePageActivity.start(it.context, item.memberInfo.marsInfo)
        }
        bindNameViews(helper, item)
    }

    private fun bindNameViews(holder: BaseViewHolder, bo: GroupMemberInfoDataBo) {
        val noteName = bo.memberInfo.nameMark
        val memberNameTv = holder.getView<TextView>(R.id.memberNameTv)
        val memberNameText = bo.memberInfo.showNameText
        // highlight the search keyword with the brand color in bold
        if (!keyword.isNullOrEmpty()) {
            // A null display name is highlighted as an empty string, and `findText` supplies the
            // index that both the colour and the style use.
            val pt = SpanTextBuilder(memberNameText ?: "")
            val index = pt.findText(keyword)
            pt.setForegroundColor(R.color.color00D8C5, index)
            pt.setStyle(1, index)
            memberNameTv.text = pt.build()
        } else {
            memberNameTv.text = memberNameText
        }

        val originalNameTv = holder.getView<TextView>(R.id.originalNameTv)
        // The prefix label is part of the searched text, so the keyword is matched against the
        // prefix plus the nickname.
        val originalStr = "昵称：${bo.memberInfo.nameText}"
        if (!keyword.isNullOrEmpty()) {
            val pt = SpanTextBuilder(originalStr)
            val index = pt.findText(keyword)
            pt.setForegroundColor(R.color.color00D8C5, index)
            pt.setStyle(1, index)
            originalNameTv.text = pt.build()
        } else {
            originalNameTv.text = originalStr
        }
        // Text is always rebound, but the nickname line is shown only when the member has a
        // non-empty note name.
        if (noteName.isNullOrEmpty()) {
            originalNameTv.setGone()
        } else {
            originalNameTv.setVisible()
        }
    }

    /**
     * A fresh helper is built per tap, so each callback closes over the tapped item.
     */
    private fun showMemberMenu(bo: GroupMemberInfoDataBo) {
        val helper = GroupMemberHelper(sContext, groupId, mode, bo.memberInfo, false)
        helper.onManageChanged = {
            notifyDataSetChanged()
            postMemberChange(1, bo)
        }
        helper.onSendChanged = {
            notifyDataSetChanged()
            postMemberChange(2, bo)
        }
        // Blacklist and kick remove the row from `data`; manage and send changes only redraw.
        helper.onBlacklisted = {
            data.remove(bo)
            notifyDataSetChanged()
            postMemberChange(3, bo)
        }
        helper.onKicked = {
            data.remove(bo)
            notifyDataSetChanged()
            postMemberChange(4, bo)
        }
        helper.createListDialog()
    }

    private val isModeTwo: Boolean
        get() {
            return mode == 2
        }
    private val isModeThree: Boolean
        get() {
            return mode == 3
        }

    /**
     * `optType` mirrors the callback: 1 manage, 2 send, 3 blacklist, 4 kick.
     */
    private fun postMemberChange(optType: Int, bo: GroupMemberInfoDataBo) {
        groupId?.let {
            LiveEventBus.get("search_group_memberinfo_change_key", SearchGroupMemberInfoChangeEvent::class.java)
                .post(SearchGroupMemberInfoChangeEvent(optType, it, bo))
        }
    }

}
