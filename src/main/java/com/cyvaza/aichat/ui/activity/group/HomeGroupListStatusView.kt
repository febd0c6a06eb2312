/*
 * Compact status badge for a group row in the home list, inflated from its own layout into this
 * FrameLayout. setData picks one state in a fixed order: top-set, mini game, voice chat, then
 * activity. It sets the matching background, icon and text, and hides itself when none applies.
 */
package com.cyvaza.aichat.ui.activity.group

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.cyvaza.aichat.data.bo.group.GroupChatListItemBo
import com.wetoo.aichat.R
import kotlinx.android.synthetic.main.home_group_list_status_view.view.*
import unnamed.ListUtils
import unnamed.ScreenUtils
import unnamed.setGone
import unnamed.setVisible

class HomeGroupListStatusView(context: Context, attrs: AttributeSet?)
    : FrameLayout(context, attrs) {


    init {
        inflate(context, R.layout.home_group_list_status_view, this)
    }

    fun setData(itemBo: GroupChatListItemBo) {
        // Made visible first because an earlier call may have hidden it. Each branch below either
        // fills the badge or hides it again.
        setVisible()

        // The width limit is reset to screen width on every call because the activity branch
        // narrows it to 73 dp.
        groupStatusText.maxWidth = ScreenUtils.getScreenWidth()
        if (itemBo.isTopSet()) {
            groupStatusLayout.setBackgroundResource(R.drawable.shape_ff78b6_corner_9)
            groupStatusIcon.setImageResource(R.drawable.ic_group_status_cd_start_icon)
            groupStatusText.text = "黄金场冲顶中"
        } else if (itemBo.hasMiniGame()) {
            groupStatusLayout.setBackgroundResource(R.drawable.shape_a76cff_corner_9)
            groupStatusIcon.setImageResource(R.drawable.ic_group_status_game_icon)
            groupStatusText.text = "游戏中"
        } else if (itemBo.isStartVoiceChat()) {
            groupStatusLayout.setBackgroundResource(R.drawable.shape_4ac6a0_corner_9)
            groupStatusIcon.setImageResource(R.drawable.ic_group_status_voice_icon)
            groupStatusText.text = "语聊中"
        } else if (itemBo.hasAct()) {
            // With no day info the badge is hidden and setData returns at once.
            val groupActDayInfoBo = itemBo.getGroupActDayInfoBo() ?: return setGone()
            val groupChatActInfoBo = groupActDayInfoBo.groupChatActInfo

            groupStatusLayout.setBackgroundResource(R.drawable.shape_1cadff_corner_9)
            if (groupChatActInfoBo.isStatusDoing()) {
                groupStatusIcon.setImageResource(R.drawable.ic_group_status_act_start_icon)
            } else {
                groupStatusIcon.setImageResource(R.drawable.ic_group_status_act_wait_icon)
            }
            groupStatusText.maxWidth = ListUtils.dpToPx(73)
            groupStatusText.text = groupChatActInfoBo.title
        } else {
            setGone()
        }
    }
}
