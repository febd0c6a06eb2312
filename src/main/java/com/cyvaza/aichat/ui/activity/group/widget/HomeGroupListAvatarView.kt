/*
 * Shows a group's avatar in a list row. Each setData call makes the group avatar layout visible,
 * hides the four user avatar slots and loads the group's avatar through ImageLoader2. Every item
 * therefore gets the same single-image layout, whatever the view showed before.
 */
package com.cyvaza.aichat.ui.activity.group.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.gcssloop.widget.RCRelativeLayout
import com.cyvaza.aichat.data.bo.group.GroupChatListItemBo
import com.makeramen.roundedimageview.RoundedImageView
import com.wetoo.aichat.R
import unnamed.ImageLoader2
import unnamed.setGone
import unnamed.setVisible

class HomeGroupListAvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    init {
        inflate(context, R.layout.home_group_list_avatar_view, this)
    }

    fun setData(itemBo: GroupChatListItemBo) {
        findViewById<RCRelativeLayout>(R.id.groupAvatarLayout).setVisible()
        // All four user slots are hidden on every call, so earlier visibility changes do not carry
        // over between items.
        findViewById<RoundedImageView>(R.id.userAvatar1).setGone()
        findViewById<RoundedImageView>(R.id.userAvatar2).setGone()
        findViewById<RoundedImageView>(R.id.userAvatar3).setGone()
        findViewById<RoundedImageView>(R.id.userAvatar4).setGone()
        ImageLoader2.loadGroupAvatar(findViewById<ImageView>(R.id.groupAvatar), itemBo.groupChatInfo.avatar)
    }

}
