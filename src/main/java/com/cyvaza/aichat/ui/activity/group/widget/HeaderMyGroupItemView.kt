/*
 * Fills one group row with an avatar, a name, a role badge, a status line and a tap that opens the
 * group chat. The status line follows a fixed priority: the mention label first, then the
 * new-attitude count, then the unread count, else blank. Its colour drops to grey when push is off
 * for that group, unless the mention label is showing. Every field is set on each call, so a row
 * recycled by HeaderMyGroupItemLayout shows nothing from its previous group.
 */
package com.cyvaza.aichat.ui.activity.group.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.cyvaza.aichat.data.bo.group.GroupChatListItemBo
import com.cyvaza.aichat.ui.activity.group.GroupChatActivity
import com.makeramen.roundedimageview.RoundedImageView
import com.wetoo.aichat.R
import unnamed.DisplayFormatUtil
import unnamed.GroupChatSetCache
import unnamed.ViewIds
import unnamed.loadGroupAvatar
import unnamed.setGone
import unnamed.setOnQuickClickListener
import unnamed.setVisible

class HeaderMyGroupItemView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    init {
        inflate(context, R.layout.header_my_group_item_view, this)
    }

    fun setData(data: GroupChatListItemBo) {
        findViewById<RoundedImageView>(ViewIds.groupAvatar).run {
            loadGroupAvatar(data.groupChatInfo.avatar)
        }
        findViewById<TextView>(ViewIds.groupName).run {
            text = data.groupChatInfo.name
        }
        // Role 3 shows the creator icon and role 2 the manager icon; any other role hides the
        // badge.
        if (data.role == 3) {
            findViewById<ImageView>(ViewIds.groupRoleIcon).run {
                setVisible()
                setImageResource(R.drawable.ic_group_list_creator_icon)
            }
        } else if (data.role == 2) {
            findViewById<ImageView>(ViewIds.groupRoleIcon).run {
                setVisible()
                setImageResource(R.drawable.ic_group_list_manager_icon)
            }
        } else {
            findViewById<ImageView>(ViewIds.groupRoleIcon).run {
                setGone()
            }
        }

        // Default status colour; only the non-mention path can swap it for grey.
        var colorId = R.color.colorEE551F

        if (data.atSet == 1) {
            findViewById<TextView>(ViewIds.tvLastMsg).run {
                text = "@我"
            }
        } else {
            if (!GroupChatSetCache.isPushEnabled(data.groupChatInfo.gId)) {
                colorId = R.color.colorCDCDCD
            }

            // The attitude count wins over the unread count: 3 attitudes and 12 unread shows the
            // attitude text. Both counts go through DisplayFormatUtil.formatCount.
            if (data.unReadAttitudeNum > 0) {
                findViewById<TextView>(ViewIds.tvLastMsg).run {
                    text = "${DisplayFormatUtil.formatCount(data.unReadAttitudeNum.toLong())}条新态度"
                }
            } else if (data.unreadNum > 0) {
                findViewById<TextView>(ViewIds.tvLastMsg).run {
                    text = "${DisplayFormatUtil.formatCount(data.unreadNum.toLong())}条"
                }
            } else {
                findViewById<TextView>(ViewIds.tvLastMsg).run {
                    // Cleared explicitly so a reused row does not keep an older count.
                    text = ""
                }
            }
        }
        findViewById<TextView>(ViewIds.tvLastMsg).setTextColor(context.resources.getColor(colorId))

        // Replaces any earlier listener, so a reused row opens the group it now shows.
        setOnQuickClickListener {
            GroupChatActivity.startGroupChat(context, data.groupChatInfo)
        }
    }
}
