/*
 * Lists group members so one can be picked as the new group master, allowing zero or one selected
 * member. A row tap toggles the selection: tapping the selected member clears it, and tapping any
 * other member clears all flags and selects that one. Each change is reported to analytics. The
 * list is then redrawn so the check icons follow the flags, and masterSelectListener gets the
 * chosen member or null.
 */
package com.cyvaza.aichat.ui.activity.group.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.aichat.data.bo.group.GroupMemberInfoDataBo
import com.cyvaza.aichat.ui.activity.group.widget.UserRoleTextView
import com.cyvaza.aichat.widget.MarsAvatarView
import com.cyvaza.common.base.adapter.BaseSimpleAdapter
import com.wetoo.aichat.R
import unnamed.EventTracker
import unnamed.setGone
import unnamed.setVisible

class ChooseNewGroupMasterAdapter(private val sContext: Context) :
    BaseSimpleAdapter<GroupMemberInfoDataBo>(R.layout.adapter_item_choose_new_group_master_layout) {

    var masterSelectListener: ((masterBo: GroupMemberInfoDataBo?) -> Unit)? = null


    init {
        setOnItemClickListener { adapter, view, position ->
            val oldMember = data[position]
            val newMember = if (oldMember.isSelected) {
                oldMember.isSelected = false
                null
            } else {
                for (member in data) {
                    member.isSelected = false
                }
                oldMember.isSelected = true
                oldMember
            }

            if (newMember == null) {
                EventTracker.reportGroupTransferMemberDeselect()
            } else {
                EventTracker.reportGroupTransferMemberSelect()
            }

            // The redraw must follow the flag changes so that convert shows the check icon only on
            // the current pick.
            notifyDataSetChanged()
            masterSelectListener?.invoke(newMember)
        }
    }

    override fun convert(helper: BaseViewHolder, item: GroupMemberInfoDataBo) {
        val memberAvatarIv = helper.getView<MarsAvatarView>(R.id.memberAvatarIv)
        memberAvatarIv.bindMarsInfo(item.memberInfo.marsInfo)

        helper.getView<TextView>(R.id.memberNameTv).text = item.memberInfo.showNameText
        helper.getView<UserRoleTextView>(R.id.memberRoleTv).applyRole(item.getRole(), false, false)

        val checkIconIv = helper.getView<ImageView>(R.id.checkIconIv)

        if (item.isSelected) {
            checkIconIv.setVisible()
        } else {
            checkIconIv.setGone()
        }

    }

}
