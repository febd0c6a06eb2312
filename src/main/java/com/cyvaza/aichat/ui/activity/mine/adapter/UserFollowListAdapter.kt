/*
 * Builds rows for UserBeLoveBo entries, each showing an avatar, nickname, first date and chat
 * button. A follow control per row takes its state from item.isTwo and item.isMyFollow. Tapping
 * chat opens a chat from the top activity, and tapping the avatar opens the user's home page. A
 * follow tap is handed to the owner through OnLikeClickListener. The adapter itself never changes
 * the item's follow flags.
 */
package com.cyvaza.aichat.ui.activity.mine.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.aichat.data.bo.UserBeLoveBo
import com.cyvaza.aichat.data.db.IMManager
import com.cyvaza.aichat.ui.activity.zone.UserHomePageActivity
import com.cyvaza.aichat.widget.MarsAvatarView
import com.cyvaza.common.base.adapter.BaseSimpleAdapter
import com.wetoo.aichat.R

import java.text.SimpleDateFormat

import unnamed.ActivityTracker
import unnamed.onQuickClick
import unnamed.setGone
import unnamed.setVisible

class UserFollowListAdapter(val onLikeClick: OnLikeClickListener) :
    BaseSimpleAdapter<UserBeLoveBo>(R.layout.list_item_user_follow) {

    /**
     * One formatter is shared by every row, and its output uses the device's default time zone.
     */
    private val dateFormat = SimpleDateFormat("yyyy/MM/dd")

    override fun convert(helper: BaseViewHolder, item: UserBeLoveBo) {
        val avatarIv = helper.getView<MarsAvatarView>(R.id.avatarIv)
        val nicknameTv = helper.getView<TextView>(R.id.nicknameTv)
        val timeTv = helper.getView<TextView>(R.id.timeTv)
        val btnChat = helper.getView<TextView>(R.id.btnChat)
        val btnFollow = helper.getView<View>(R.id.btnFollow)
        val followEachIcon = helper.getView<View>(R.id.followEachIcon)
        val btnFollowStatus = helper.getView<TextView>(R.id.btnFollowStatus)
        avatarIv.bindMarsInfo(item.marsInfo)
        nicknameTv.text = item.marsInfo.nickName.toString()
        // firstTime is treated as seconds and scaled to milliseconds, so 86400 becomes 86,400,000
        // ms, which is 1970/01/02 in UTC.
        timeTv.text = dateFormat.format(item.firstTime * 1000)
        btnChat.onQuickClick {
            ActivityTracker.getTopActivityRef()?.let { activity ->
                IMManager.toUserChatByUid(activity, item.marsInfo.uId)
            }
        }
        avatarIv.onQuickClick {
            val context = it.context
            UserHomePageActivity.start(context, item.marsInfo)
        }
        // Rows are recycled, so both status views are hidden first and each branch then shows only
        // what it needs.
        btnFollowStatus.setGone()
        followEachIcon.setGone()
        // A mutual follow takes priority over isMyFollow. Both disabled branches rely on isEnabled
        // = false to stop any click handler left on btnFollow from an earlier binding.
        if (item.isTwo == 1) {
            btnFollow.isEnabled = false
            btnFollow.setBackgroundResource(R.drawable.shape_f4f5f8_100)
            followEachIcon.setVisible()
        } else if (item.isMyFollow == 1) {
            btnFollowStatus.setVisible()
            btnFollowStatus.text = "已关注"
            btnFollowStatus.setTextColor(btnFollowStatus.getResources().getColor(R.color.colorADB0B6))
            btnFollow.isEnabled = false
            btnFollow.setBackgroundResource(R.drawable.shape_f4f5f8_100)
        } else {
            btnFollowStatus.setVisible()
            btnFollowStatus.setTextColor(btnFollowStatus.getResources().getColor(R.color.white))
            btnFollowStatus.text = "关注"
            btnFollow.isEnabled = true
            btnFollow.setBackgroundResource(R.drawable.btn_common_44)
            btnFollow.onQuickClick {
                onLikeClick.onLikeClick(item)
            }
        }
    }

    /**
     * Lets the screen carry out the follow action for the item of the tapped row.
     */
    interface OnLikeClickListener {

        fun onLikeClick(userBeLoveBo: UserBeLoveBo)

    }
}
