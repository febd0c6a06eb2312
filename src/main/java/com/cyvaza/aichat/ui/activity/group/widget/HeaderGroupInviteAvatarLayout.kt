/*
 * Shows up to three invite avatars in a frame inflated from header_group_invite_avatar_layout.
 * setInviteUserList first hides all four avatar slots. It then reveals and loads one slot per
 * entry, in list order, through bindInviteAvatar, so old avatars never linger after the list
 * shrinks.
 */
package com.cyvaza.aichat.ui.activity.group.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.cyvaza.aichat.data.bo.group.GroupExpUserInviteBo
import com.wetoo.aichat.R
import de.hdodenhof.circleimageview.CircleImageView
import unnamed.ViewIds
import unnamed.loadGroupAvatar
import unnamed.setGone
import unnamed.setVisible

class HeaderGroupInviteAvatarLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    init {
        inflate(context, R.layout.header_group_invite_avatar_layout, this)
    }

    /**
     * Makes the slot visible before loading the avatar, which it reads from the entry's
     * groupChatInfo.
     */
    fun bindInviteAvatar(avatarView: CircleImageView, inviteUserInfoBo: GroupExpUserInviteBo) {
        avatarView.setVisible()
        avatarView.loadGroupAvatar(inviteUserInfoBo.groupChatInfo.avatar)
    }

    fun setInviteUserList(inviteUserList: List<GroupExpUserInviteBo>?) {
        // The fourth slot is hidden here like the others, but nothing below binds it.
        findViewById<CircleImageView?>(ViewIds.inviteAvatar1)?.apply {
            setGone()
        }
        findViewById<CircleImageView?>(ViewIds.inviteAvatar2)?.apply {
            setGone()
        }
        findViewById<CircleImageView?>(ViewIds.inviteAvatar3)?.apply {
            setGone()
        }
        findViewById<CircleImageView?>(ViewIds.inviteAvatar4)?.apply {
            setGone()
        }

        // A null or empty list leaves every slot hidden. With five entries, only the first three
        // are shown.
        inviteUserList?.size?.takeIf {
            it > 0
        }?.let { size ->
            if (size > 0) {
                bindInviteAvatar(findViewById(ViewIds.inviteAvatar1), inviteUserList[0])
            }
            if (size > 1) {
                bindInviteAvatar(findViewById(ViewIds.inviteAvatar2), inviteUserList[1])
            }
            if (size > 2) {
                bindInviteAvatar(findViewById(ViewIds.inviteAvatar3), inviteUserList[2])
            }
        }
    }
}
