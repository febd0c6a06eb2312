/*
 * A strip that cycles through a group's activity tips one at a time, with an expanded list dialog
 * on tap. getData loads tips for the stored gId into tipsList, and showCurrentTip starts the loop.
 * After a tip's show animation ends, and only if more than one tip exists, the index advances and
 * a delayed handler message triggers the hide animation, whose end shows the next tip. setGId,
 * setRole and setGroupChatInfoData should be called before getData or a tap, since the request,
 * dialog and tap report read those fields. Deletion and follow events edit tipsList in place and
 * stop the timer once the bar is gone.
 */
package com.cyvaza.aichat.ui.activity.group.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.cyvaza.aichat.data.bo.group.GroupActTipsBo
import com.cyvaza.aichat.data.bo.group.GroupActTipsDataBo
import com.cyvaza.aichat.data.bo.group.GroupChatInfoBo
import com.cyvaza.aichat.widget.AutoPlaySVGAImageView
import com.wetoo.aichat.R
import unnamed.EventTracker
import unnamed.GroupActDeleteEvent
import unnamed.GroupActEvent
import unnamed.GroupActListDialog
import unnamed.GroupChatApiRequest
import unnamed.Logger
import unnamed.ViewIds
import unnamed.httpRequest
import com.cyvaza.common.bo.HttpResult
import unnamed.isGone
import unnamed.setGone
import unnamed.setOnQuickClickListener
import unnamed.show

/**
 * 群聊活动Bar
 * */
class GroupActBayView(
    context: Context, attrs: AttributeSet?,
) : FrameLayout(context, attrs) {

    /**
     * Last response body; only its list is copied into tipsList, which every other method reads.
     */
    private var tipsData: GroupActTipsDataBo? = null
    private var tipsList: MutableList<GroupActTipsBo> = mutableListOf()
    /**
     * Index of the tip to show next; it may run one past the end and is wrapped to 0 by
     * showCurrentTip.
     */
    private var currentIndex = 0

    /**
     * Replaced by a new dialog on each tap, so only the latest dialog receives events and
     * refreshes.
     */
    private var tipsDialog: GroupActListDialog? = null

    private var gId: Long? = null

    private var groupChatInfo: GroupChatInfoBo? = null

    private var role: Int? = null

    /**
     * Message what 1 is the rotation tick; returning true marks it handled, anything else passes
     * it on.
     */
    private val handler = Handler(Looper.getMainLooper()) { msg ->
        if (msg.what == 1) {
            playHideAnimation()
            true
        } else {
            false
        }
    }


    init {
        LayoutInflater.from(context).inflate(R.layout.view_group_act_bay_layout, this)
        setGone()
        setOnQuickClickListener {
            // A not-yet-started first tip is marked read on the server and the bar is hidden for
            // good, not only rotated away.
            if (hasUnStartedFirstTip()) {
                markTipsRead()
                setGone()
            }
            // Dropping the pending tick stops the hide/show loop from calling show() and bringing
            // the bar back.
            if (isGone()) handler.removeMessages(1)
            //跳转
            showTipsDialog()
            //event report
            groupChatInfo?.let { EventTracker.reportGroupTopActBarTap(it.gId) }
        }

    }

    private fun setItemData(item: GroupActTipsBo?) {
        val textView = findViewById<TextView>(ViewIds.contentTextTv)
        textView.text = item?.getTitleText()
        findViewById<TextView>(ViewIds.contentDateTv).text = item?.getStartStopTimeText()
        val status = item?.groupChatActInfo?.status
        // Status 1 plays the animated icon, 0 shows the clock, and any other value, null included,
        // shows the ended icon.
        when {
            //活动进行中,不显示钟表
            status == 1 -> {
                findViewById<ImageView>(ViewIds.actActStatusIv).setGone()
                val svgaImageView = findViewById<AutoPlaySVGAImageView>(ViewIds.groupActIconAnim)
                svgaImageView.show()
                svgaImageView.startAnimation()
            }
            //活动未开始
            status == 0 -> {
                val svgaImageView = findViewById<AutoPlaySVGAImageView>(ViewIds.groupActIconAnim)
                svgaImageView.setGone()
                svgaImageView.stopAnimation()
                findViewById<ImageView>(ViewIds.actActStatusIv).show()
                findViewById<ImageView>(ViewIds.actActStatusIv)
                    .setImageResource(
                        R.drawable.group_act_clock_ic
                    )
            }
            //活动结束
            else -> {
                val svgaImageView = findViewById<AutoPlaySVGAImageView>(ViewIds.groupActIconAnim)
                svgaImageView.setGone()
                svgaImageView.stopAnimation()
                findViewById<ImageView>(ViewIds.actActStatusIv).show()
                findViewById<ImageView>(ViewIds.actActStatusIv)
                    .setImageResource(
                        R.drawable.group_act_clock_jiex_ic
                    )
            }
        }
    }


    /**
     * Has no effect unless a dialog exists and is currently showing.
     */
    fun updateDialogIndex(index: Int) {
        tipsDialog?.takeIf { it.isShowing }?.selectItem(index)
    }

    /**
     * 请求数据
     * */
    fun getData() {
        httpRequest<HttpResult<GroupActTipsDataBo>> {
            loader { GroupChatApiRequest.getGroupActTips(gId) }
            onSuccess {
                tipsData = it.data
                // The old list is cleared even when the new list is null, so an empty result hides
                // the bar through showCurrentTip.
                tipsList.clear()
                tipsData?.list?.let {
                    tipsList.addAll(it)
                }
                showCurrentTip()
            }
            onError { _, _ ->
            }
        }
    }

    //获取数据
    fun getDatas(): List<GroupActTipsBo> {
        // Prefers the dialog's list when it has entries, else falls back to the bar's own tips.
        val list = tipsDialog?.getActTips()
        return if (!list.isNullOrEmpty()) list!!
        else tipsList
    }

    /**
     * Dismisses the dialog and cancels the tick, but does not hide the bar.
     */
    fun hide() {
        if (tipsDialog != null && tipsDialog!!.isShowing)
            tipsDialog!!.dismiss()
        handler.removeMessages(1)
    }


    /**
     * The next tip is bound only when this animation ends, so index and content change while the
     * strip is out of view.
     */
    fun playHideAnimation() {
        val animation = AnimationUtils.loadAnimation(context, R.anim.act_anim_hide)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                showCurrentTip()
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        findViewById<FrameLayout>(ViewIds.contentLayout).startAnimation(animation)
    }


    fun hasUnStartedFirstTip(): Boolean {
        return if (!tipsList.isNullOrEmpty()) {
            tipsList.first().isUnStart()
        } else {
            false
        }
    }

    /***活动删除*/
    fun onActDeleted(event: GroupActDeleteEvent) {
        try {
            val idNow = event.gid
            // Events for another group, or arriving before setGId, are ignored.
            if (gId == null || gId != idNow) return
            val temp2 = arrayListOf<GroupActTipsBo>()
            tipsList.forEach {
                if (it.groupChatActInfo.garId == event.garId) {
                    temp2.add(it)
                }
            }
            // Matches are collected first and removed after, so the list is not changed while
            // being iterated.
            if (!temp2.isNullOrEmpty()) tipsList.removeAll(temp2)

            if (tipsList.isEmpty()) setGone()

            // An emptied list hides the bar, which also cancels the rotation; a non-empty list
            // keeps cycling and currentIndex is wrapped at the next show.
            if (isGone()) handler.removeMessages(1)

        } catch (e: Exception) {
            Logger.d(e)
        }

    }


    /**
     * 显示当前的小黄条
     */
    fun showCurrentTip() {
        if (!tipsList.isNullOrEmpty()) {
            show()
            // Example with 3 tips: after tip 2 shows, currentIndex becomes 3, so the next call
            // resets it to 0.
            if (currentIndex >= tipsList.size) {
                currentIndex = 0
            }
            setItemData(tipsList[currentIndex])
            playShowAnimation()
        } else {
            setGone()
        }
    }

    fun playShowAnimation() {
        val animation = AnimationUtils.loadAnimation(context, R.anim.act_anim_show)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                // With a single tip the index stays put and no timer starts, so that tip remains
                // on screen.
                if (tipsList.size > 1) {
                    currentIndex++
                    startHideTimer()
                }
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        findViewById<FrameLayout>(ViewIds.contentLayout).startAnimation(animation)
    }

    fun setGId(gId: Long?) {
        this.gId = gId
    }

    fun setGroupChatInfoData(groupChatInfo: GroupChatInfoBo?) {
        this.groupChatInfo = groupChatInfo
    }

    fun setRole(role: Int?) {
        this.role = role
    }



    /**
     * 启动隐藏定时器（3秒后）
     */
    fun startHideTimer() {
        // Removing first keeps at most one tick pending, so repeated calls do not speed up
        // rotation.
        handler.removeMessages(1)
        handler.sendEmptyMessageDelayed(1, HIDE_DELAY_MS)
    }


    /**
     * 展开dialog
     */
    fun showTipsDialog() {
        // Missing gId and role fall back to 0L and 0.
        tipsDialog = GroupActListDialog(context, gId ?: 0L, role ?: 0, groupChatInfo)
        tipsDialog?.showAndRefresh()
    }

    /**
     * Follow state is updated on the bar's own tips, then forwarded so the dialog's list stays in
     * step.
     */
    fun onFollowChanged(event: GroupActEvent) {
        tipsList?.forEach {
            if (event.garId == it.groupChatActInfo.garId) {
                it.groupChatActInfo.relation.isFollow = event.follow
                if (event.follow == 1)
                    it.addSelfFollow()
                else
                    it.removeSelfFollow()
            }
        }
        tipsDialog?.dispatchEvent(event)
    }

    //刷新弹窗
    fun refreshDialog() {
        tipsDialog?.refresh()
    }


    //标记小黄条已读
    fun markTipsRead() {
        // Server result and errors are ignored; the bar is hidden locally either way by the tap
        // handler.
        httpRequest<HttpResult<Any>> {
            loader { GroupChatApiRequest.addFollowNode(gId) }
            onSuccess { }
            onError { _, _ -> }
        }
    }


    companion object {
        /**
         * Delay between the end of a show animation and the start of the hide animation.
         */
        const val HIDE_DELAY_MS = 3000L   // 3秒后隐藏
    }

}
