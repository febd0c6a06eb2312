package com.cyvaza.aichat.ui.activity.group.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.group.ActRewardStatusBo
import com.cyvaza.aichat.ui.activity.group.GroupRewardActivity
import com.wetoo.aichat.R
import unnamed.EnterGroupRewardPageEvent
import unnamed.EventTracker
import unnamed.GroupChatApiRequest
import com.cyvaza.common.bo.HttpResult
import unnamed.Logger
import unnamed.TimeFormatter3
import unnamed.gone
import unnamed.requestWithoutOwner
import unnamed.setOnQuickClickListener
import unnamed.visible

/**
 *
 * 群基地奖励
 *
 */
class GroupRewardView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null
) : FrameLayout(context, attr) {

    companion object {
        const val LOOP_MSG = 0x01
    }

    private var gId: Long? = null
    private var statusBo: ActRewardStatusBo? = null
    private var rdgrId: Long? = null
    private var role: Int? = null
    /**
     * Set while a read report is pending so repeated events or ticks don't send the same report
     * twice. Cleared when the request finishes or when there is nothing to report.
     */
    private var isReading = false

    init {
        LayoutInflater.from(context).inflate(R.layout.view_group_reward_layout, this)
        setOnQuickClickListener {
            // 点击
            openRewardPage()
        }
    }

    // 定时器
    private val loopHandler: Handler = Handler(Looper.getMainLooper()) {
        when (it.what) {
            LOOP_MSG -> {
                onLoopTick()
                return@Handler true
            }
        }
        return@Handler false
    }

    private val eventObserver = Observer<EnterGroupRewardPageEvent> {
        // Only events for this view's group mark it read.
        if (gId == it.gid) {
            // 当前页面的群id触发了打开页面事件
            // 设置已读状态
            reportReadDot()
        }
    }

    // 获取群基地奖励状态
    private fun getActRewardStatsData() {
        requestWithoutOwner<HttpResult<ActRewardStatusBo>>(buildRequest = {
            loader = {
                GroupChatApiRequest.getActRewardStatus(gId)
            }
            onSuccess = {
                statusBo = it.data
                rdgrId = it.data?.rdgrId
                statusBo?.run {
                    // 设置是否有已读状态
                    setReadDot(this.isShowReadDot())
                }
                // 开启定时器，倒计时
                startLoop()
            }
            onError = { code, error ->
                Logger.w("getActRewardStatsData() - code = $code, error = $error")
            }
        })
    }

    private fun onLoopTick() {
        statusBo?.apply {
            // Both sides are in epoch seconds. While the stop time is still ahead, schedule
            // another check; once it has passed, stop checking and report the read state.
            if (groupStopTime > getCurrentTime()) {
                Logger.i("倒计时时间到：" + TimeFormatter3.formatTimestamp(groupStopTime, TimeFormatter3.DEFAULT_PATTERN))
                startLoop()
            } else {
                cancelLoop()
                reportReadDot()
            }
        }
    }

    private fun onLoopDelay() {
        Logger.i("onLoopDelay()")
        loopHandler.removeMessages(LOOP_MSG)
        // Removing any queued tick first leaves at most one pending, so the check runs once every
        // 60,000 ms.
        loopHandler.sendEmptyMessageDelayed(LOOP_MSG, 1000L * 60)
    }

    private fun cancelLoop() {
        loopHandler.removeMessages(LOOP_MSG)
    }

    /**
     * 点击打开基地奖励页面
     */
    private fun openRewardPage() {
        // 统计独立事件：统计基地功能入口点击量
        EventTracker.reportGroupRewardBtnTap("group_chat")
        findViewById<ImageView>(R.id.featureUnReadDotIv).gone()
        gId?.apply {
            GroupRewardActivity.start(context, this, statusBo)
        }
    }

    private fun getCurrentTime(): Long {
        // Epoch seconds, the unit groupStopTime is compared in.
        return System.currentTimeMillis() / 1000
    }

    private fun isFutureTime(time: Long): Boolean {
        return time > getCurrentTime()
    }

    private fun reportReadDot() {
        findViewById<ImageView>(R.id.featureUnReadDotIv).gone()

        // The dot is hidden even when the report itself is skipped.
        if (isReading) {
            return
        }
        isReading = true

        Logger.w("上报一次已读(1)")
        // 有红点时才上报
        statusBo?.apply {
            // A network report is made only when the dot was showing. Otherwise the flag is
            // released at once so a later event can report.
            if (isShowReadDot()) {
                markFeaturedMsgRead()
            } else {
                isReading = false
            }
        } ?: run {
            isReading = false
        }
    }

    private fun markFeaturedMsgRead() {
        requestWithoutOwner<HttpResult<Any>>(buildRequest = {
            loader = {
                GroupChatApiRequest.receiveReward(rdgrId)
            }
            onFinish = {
                // Released here so a later event or tick can report again.
                isReading = false
            }
            onSuccess = {
                statusBo?.isUnRead = 0
                Logger.w("设置群组设置基地奖励已读 - 成功")
            }
            onError = { code, error ->
                Logger.w("设置群组设置基地奖励已读 - code = $code, error = $error")
            }
        })
    }

    /**
     * Each call refetches the status and restarts the one-minute check.
     */
    fun setGId(groupId: Long?) {
        gId = groupId

        // 获取基地状态数据
        getActRewardStatsData()
    }

    fun setReadDot(isShow: Boolean) {
        findViewById<ImageView>(R.id.featureUnReadDotIv).apply {
            if (isShow) {
                visible()
            } else {
                gone()
            }
        }
    }

    fun setRole(role: Int?) {
        this.role = role
    }

    private fun startLoop() {
        Logger.i("准备开启定时器...")
        statusBo?.apply {
            if (isFutureTime(groupStopTime)) {
                Logger.i("开启定时器")
                onLoopDelay()
            } else {
                Logger.w("时间已过，不开启定时器")
                cancelLoop()
            }
        } ?: run {
            Logger.w("数据内容为空，不开启定时器")
            cancelLoop()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // observeForever is not tied to a lifecycle, so it is paired with removeObserver on detach
        // to keep a single registration.
        LiveEventBus.get("enter_group_reward_page_key", EnterGroupRewardPageEvent::class.java)
            .observeForever(eventObserver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops the pending tick so no message is left queued for a detached view.
        cancelLoop()
        LiveEventBus.get("enter_group_reward_page_key", EnterGroupRewardPageEvent::class.java)
            .removeObserver(eventObserver)
    }
}
