/*
 * Shows a role badge for a group list item, with its text and background chosen by role. The
 * checks run in the order creator, manager, member. Creators and managers get their own badges,
 * members get no badge, and any other item gets the follow badge.
 */
package com.cyvaza.aichat.ui.activity.group.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.cyvaza.aichat.data.bo.group.GroupChatListItemBo
import com.wetoo.aichat.R
import unnamed.setGone
import unnamed.setVisible

class HomeGroupListRoleLabelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    init {
        inflate(context, R.layout.home_group_list_role_label_view, this)
    }

    fun setData(itemBo: GroupChatListItemBo) {
        // Made visible first, because an earlier bind for a member may have left the view gone.
        this.setVisible()
        if (itemBo.isCreator()) {
            setBackgroundResource(R.drawable.shape_ff8357_corner_4)
            findViewById<TextView>(R.id.groupRoleLabelTv).text = "创建"
        } else if (itemBo.isManager()) {
            setBackgroundResource(R.drawable.shape_00d8c5_corner_4)
            findViewById<TextView>(R.id.groupRoleLabelTv).text = "管理"
        } else if (itemBo.isMember()) {
            // Member wins only when the item is neither creator nor manager, because of the order
            // of the checks.
            this.setGone()
        } else {
            setBackgroundResource(R.drawable.shape_3db9ff_corner_4)
            findViewById<TextView>(R.id.groupRoleLabelTv).text = "关注"
        }
    }

}
