/*
 * Builds each card in a group activity calendar list from one day-info item: a status icon, a time
 * range, counts, a horizontal row of follower avatars and a follow button. A follow tap goes to
 * requestFollow, which reports a tracking event, sends the follow request and, on success, changes
 * the bound item in place before redrawing the whole list. Because the items themselves hold the
 * follow state, the next convert pass reads the new state straight from them. Tapping anywhere
 * else on the card opens the activity detail screen and reports a card-tap event.
 */
package com.cyvaza.aichat.ui.activity.group.adapter

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.aichat.data.bo.group.GroupActDayInfoBo
import com.cyvaza.aichat.data.bo.group.SetGroupActFollowData
import com.cyvaza.aichat.ui.activity.group.GroupActInfoActivity
import com.cyvaza.aichat.ui.activity.group.widget.GroupActStatusTextView
import com.cyvaza.aichat.ui.activity.zone.UserHomePageActivity
import com.cyvaza.aichat.widget.MarsAvatarView
import com.cyvaza.common.GlobalContext
import com.cyvaza.common.base.adapter.BaseSimpleAdapter
import com.cyvaza.common.bo.HttpResult
import com.cyvaza.common.widget.CustomRecyclerView
import com.opensource.svgaplayer.SVGAImageView
import com.wetoo.aichat.R
import unnamed.EventTracker
import unnamed.GroupChatApiRequest
import unnamed.requestWithoutOwner
import unnamed.setInvisible
import unnamed.setOnQuickClickListener
import unnamed.setVisible
import unnamed.setupSimpleAdapter
import unnamed.showToast
import java.text.SimpleDateFormat

/**
 * 日历列表适配器
 */
class GroupActCalendarListAdapter :
    BaseSimpleAdapter<GroupActDayInfoBo>(R.layout.list_item_group_act_calendar_list_item) {
    /**
     * Start and stop times arrive in seconds and are multiplied by 1000 before formatting, and the
     * start always gets the full month.day form.
     */
    private val dateFormat = SimpleDateFormat("MM.dd HH:mm")
    /**
     * Used for the stop time only on same-day activities, which gives text such as "03.05 19:00 -
     * 21:00" instead of repeating the date.
     */
    private val timeFormat = SimpleDateFormat("HH:mm")

    override fun convert(helper: BaseViewHolder, item: GroupActDayInfoBo) {
        //引用
        val groupActIconYureView = helper.getView<ImageView>(R.id.groupActIconYure)
        val groupActIconAnimView = helper.getView<SVGAImageView>(R.id.groupActIconAnim)
        val groupActTimeView = helper.getView<TextView>(R.id.groupActTime)
        val groupActTitleView = helper.getView<TextView>(R.id.groupActTitle)
        val groupNameView = helper.getView<TextView>(R.id.groupName)
        val userListView = helper.getView<CustomRecyclerView>(R.id.userListRecyclerView)
        val tvUserCountView = helper.getView<TextView>(R.id.tvUserCount)
        val tvMsgUnreadCountView = helper.getView<TextView>(R.id.tvMsgUnreadCount)
        val tvFollowCountView = helper.getView<TextView>(R.id.tvFollowCount)
        val groupActDescView = helper.getView<TextView>(R.id.groupActDesc)
        val btnFollowView = helper.getView<GroupActStatusTextView>(R.id.btnFollow)

        // The layout manager and participant adapter are set again on every bind, because the
        // holder is reused across items. The avatar row is rebuilt from a mutable copy of
        // marsFollowList.
        userListView.layoutManager =
            LinearLayoutManager(userListView.context, RecyclerView.HORIZONTAL, false)
        userListView.setupSimpleAdapter(R.layout.adapter_item_group_act_participant_layout,
            item.marsFollowList.toMutableList()) {
            itemBindListener = { cellHelper, cellItem ->
                val imageView = cellHelper.getView<MarsAvatarView>(R.id.marsAvatarView)
                imageView.bindMarsInfo(cellItem)
                cellHelper.getView<TextView>(R.id.marsNameTv).text = cellItem.nickName
                imageView.setOnQuickClickListener {
                    UserHomePageActivity.start(userListView.context, cellItem)
                }
            }
        }

        //赋值
        groupActIconYureView.setInvisible()
        // Both icons are hidden first so that a recycled row keeps no icon from its previous item.
        // The when below then shows exactly one of them.
        groupActIconAnimView.setInvisible()
        // A status of 0 or 1 gets its own branch, and any other value, for example 2, is drawn
        // with the ended icon.
        when (item.groupChatActInfo.status) {
            1 ->{
                //活动动画，进行中高亮
                groupActIconAnimView.setVisible()
                groupActIconAnimView.startAnimation()
            }
            0 -> {
                //预热图片，预热阶段
                groupActIconAnimView.stopAnimation()
                groupActIconYureView.setVisible()
                groupActIconYureView.setImageResource(R.drawable.ic_group_act_yure_icon)
            }
            else -> {
                //阶段已结束
                groupActIconAnimView.stopAnimation()
                groupActIconYureView.setVisible()
                groupActIconYureView.setImageResource(R.drawable.ic_jies)
            }
        }

        // Chooses between a time-only end and a full date end, for example "03.05 19:00 - 03.06
        // 02:00" when the activity runs past midnight.
        if (item.groupChatActInfo.isSameDay){
            //同一天
            groupActTimeView.text =
                dateFormat.format(item.groupChatActInfo.startTime * 1000) + " - " + timeFormat.format(item.groupChatActInfo.stopTime * 1000)
        }else{
            //非同一天
            groupActTimeView.text =
                dateFormat.format(item.groupChatActInfo.startTime * 1000) + " - " + dateFormat.format(item.groupChatActInfo.stopTime * 1000)
        }
        groupActTitleView.text = item.groupChatActInfo.title
        groupNameView.text = "基地名: ${item.groupChatInfo.name}"
        tvUserCountView.text = item.totalUserCount.toString()
        tvMsgUnreadCountView.text = item.msgCount.toString()
        tvFollowCountView.text = item.followCount.toString() + "人感兴趣"
        groupActDescView.text = "活动介绍：" + item.groupChatActInfo.content

        //关注状态
        btnFollowView.setVisible()
        // The click is ignored once the activity has stopped. Otherwise a followed activity sends
        // type 0 to unfollow and any other state sends type 1 to follow.
        btnFollowView.bind(item.groupChatActInfo) {
            if (it.isStoped()) {
                //停止后不可编辑
                return@bind
            }
            if (it.isFollowed())
                requestFollow(0, item)
            else
                requestFollow(1, item)
        }
        // The button was made visible just above so that a recycled row is reset. It is then
        // hidden again only for the creator while the activity is still running.
        if (item.isCreator && !item.groupChatActInfo.isStoped()) {//活动没结束，活动创建者，不显示按钮
            btnFollowView.setInvisible()
        }

        helper.itemView.setOnQuickClickListener {
            GroupActInfoActivity.startByActInfo(it.context, item.groupChatActInfo)
            EventTracker.reportGroupActCalCardTap(item.groupChatActInfo.garId)
        }
    }

    /**
     * followType 1 follows and 0 unfollows. The matching tracking event is reported before the
     * request, so it is recorded whatever the result.
     */
    private fun requestFollow(followType: Int, item: GroupActDayInfoBo) {
        //type 1关注，0取消关注
        if (followType == 1) {
            //统计关注
            EventTracker.reportGroupActCalInterestTap(item.groupChatActInfo.garId)
        } else {
            //统计取消关注
            EventTracker.reportGroupActCalInterestCancelTap(item.groupChatActInfo.garId)
        }

        requestWithoutOwner<HttpResult<SetGroupActFollowData>>({
            setLoader {
                GroupChatApiRequest.setGroupActFollow(item.groupChatActInfo.garId,
                    followType)
            }
            setOnSuccess {
                // Stores the follow state the server returns rather than the requested one, and
                // uses that returned value to decide whether to add or remove the current user.
                item.groupChatActInfo.relation.isFollow = it.data.isFollow
                if (it.data.isFollow == 1) {
                    GlobalContext.getContext().showToast(GlobalContext.getContext().getString(R.string.follow_group_act_success_toast_txt))
                    item.addSelfFollow()
                } else {
                    item.removeSelfFollow()
                }
                // The whole list is redrawn because this method does not know the item's position.
                // This redraw also rebuilds the avatar row and the follower count.
                notifyDataSetChanged()
            }
            setOnError { _, msg ->
                GlobalContext.getContext().showToast(msg.toString())
            }
        }, true)
    }
}
