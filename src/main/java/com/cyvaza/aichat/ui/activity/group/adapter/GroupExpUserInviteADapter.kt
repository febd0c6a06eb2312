/*
 * Binds rows of group invitations: the group avatar, name, inviter and date, then either join and
 * ignore buttons or a result label chosen by item.result. Tapping a row opens the group chat. The
 * buttons send handleExpandUsers with 1 (join) or 2 (ignore) through requestWithoutOwner, with a
 * loading dialog until the finish callback runs. On success the item's result is changed in place
 * and the list redrawn, and a join also opens the group with autoJoin. Error 201104 on a join
 * marks the row as joined but still shows the error toast and does not open the chat.
 */
package com.cyvaza.aichat.ui.activity.group.adapter

import android.content.Context
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.aichat.data.bo.group.GroupExpUserInviteBo
import com.cyvaza.aichat.ui.activity.group.GroupChatActivity
import com.cyvaza.common.base.adapter.BaseSimpleAdapter
import com.wetoo.aichat.R
import de.hdodenhof.circleimageview.CircleImageView
import unnamed.GroupChatApiRequest
import unnamed.LoadingDialog
import unnamed.Logger
import unnamed.ToastUtils
import unnamed.loadGroupAvatar
import unnamed.requestWithoutOwner
import unnamed.setGone
import unnamed.setOnQuickClickListener
import unnamed.setVisible

/**
 * 群聊邀请列表
 */
class GroupExpUserInviteADapter(val context: Context) :
    BaseSimpleAdapter<GroupExpUserInviteBo>(R.layout.adapter_group_exp_user_invite_layout) {
        
    init {
        // The position indexes data directly, and the chat opens without autoJoin, unlike the path
        // after accepting.
        setOnItemClickListener { _, _, position ->
            val tmpData = data[position]
            GroupChatActivity.startGroupChatActivity(context, tmpData.groupChatInfo)
        }
    }

    override fun convert(helper: BaseViewHolder, item: GroupExpUserInviteBo) {
        val avatarCircleImageView = helper.getView<CircleImageView>(R.id.avatarCircleImageView)
        avatarCircleImageView.loadGroupAvatar(item.groupChatInfo.avatar)
        helper.getView<TextView>(R.id.groupNameTv).text = item.groupChatInfo.name
        helper.getView<TextView>(R.id.inviteUserNameTv).text = "邀请者：${item.showNameText}"
        helper.getView<TextView>(R.id.inviteTimeTv).text = item.showDateText
        val ignoredBtn = helper.getView<TextView>(R.id.ignoredBtn)
        val joinBtn = helper.getView<TextView>(R.id.joinBtn)
        val ignoredTv = helper.getView<TextView>(R.id.ignoredTv)
        val greeJoinTv = helper.getView<TextView>(R.id.greeJoinTv)
        // Listeners are set again on every bind because holders are recycled, so each button
        // captures the item now being shown rather than an earlier one.
        joinBtn.setOnQuickClickListener {
            handleGroupExpand(item, 1)
        }
        ignoredBtn.setOnQuickClickListener {
            handleGroupExpand(item, 2)
        }
        // Result 0 means pending and shows both buttons; 1 shows the joined label; any other
        // value, such as 2, shows the ignored label.
        if (item.result == 0) {
            ignoredBtn.setVisible()
            joinBtn.setVisible()
            greeJoinTv.setGone()
            ignoredTv.setGone()
        } else {
            ignoredBtn.setGone()
            joinBtn.setGone()
            if (item.result == 1) {
                greeJoinTv.setVisible()
                ignoredTv.setGone()
            } else {
                greeJoinTv.setGone()
                ignoredTv.setVisible()
            }
        }
    }
    
    /**
     * The result argument is both the action sent to the server and the value written into
     * item.result if the request succeeds.
     */
    private fun handleGroupExpand(item: GroupExpUserInviteBo, result : Int) {
        LoadingDialog.show("")
        requestWithoutOwner<Any> {
            setLoader {
                // 0-邀请 1-同意 2-拒绝
                GroupChatApiRequest.handleExpandUsers(item.girdId, result)
            }
            setOnFinish {
                LoadingDialog.dismiss()
            }
            setOnSuccess {
                // Mutating the bound item and then calling notifyDataSetChanged rebinds the rows,
                // so convert replaces this row's buttons with the matching label.
                item.result = result
                notifyDataSetChanged()
                if (result == 1 ) {
                    openGroupFromInvite(item)
                }
            }
            setOnError { code, msg ->
                Logger.log("code = $code, error = $msg")
                // With code 201104 on a join, the row is set to joined but openGroupFromInvite is
                // not called; for an ignore, or any other code, the row stays pending.
                if (code == 201104 && result == 1) {
                    item.result = result
                    notifyDataSetChanged()
                }
                ToastUtils.show(context, msg.toString())
            }
        }
    }

    private fun openGroupFromInvite(item: GroupExpUserInviteBo) {
        // autoJoin = true is the only difference from a plain row tap.
        GroupChatActivity.startGroupChatActivity(context, item.groupChatInfo, autoJoin = true)
    }
}
