/*
 * Shows a group's weekly reward activity page, which is either a white "not started" view or a
 * full view with reward counts, ranking lists, recommended tasks, the user's own rank and a
 * countdown. Data comes in through the GroupRewardView callbacks: the view model's loadRewardData
 * result reaches onDataLoaded, and renderStatus then picks one of the two layouts. A main-thread
 * Handler ticks once a second to redraw the countdown. When the stop time passes, the tick stops
 * and the page reloads once. Socket messages and group-master transfer events for the same gid
 * update the role or the apply-join state, and some of them trigger a reload. The mutable fields
 * are shared by these paths and are touched only on the main thread.
 */
package com.cyvaza.aichat.ui.activity.group

import unnamed.DensityUtils

import unnamed.AppContext
import unnamed.toast

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.group.ActRewardStatusBo
import com.cyvaza.aichat.data.bo.group.ApplyJoinResultMsgBo
import com.cyvaza.aichat.data.bo.group.BlockMemberMsgBo
import com.cyvaza.aichat.data.bo.group.GroupActRewardDevoteTaskBo
import com.cyvaza.aichat.data.bo.group.GroupActRewardRankDevoteBo
import com.cyvaza.aichat.data.bo.group.GroupActRewardRankGiveBo
import com.cyvaza.aichat.data.bo.group.GroupLevelBo
import com.cyvaza.aichat.data.bo.group.RemoveGroupMemberMsgBo
import com.cyvaza.aichat.data.bo.group.UserGroupIdentityChangeMsgBo
import com.cyvaza.aichat.data.bo.socket.SocketData
import com.cyvaza.aichat.ui.activity.group.adapter.GroupActRewardDevoteTaskAdapter
import com.cyvaza.aichat.ui.activity.group.adapter.GroupActRewardRankGiveAdapter
import com.cyvaza.aichat.ui.activity.group.adapter.MemberActiveContrAdapter
import com.cyvaza.aichat.ui.activity.group.widget.GroupLvCardView
import com.cyvaza.aichat.ui.activity.group.widget.GroupRewardNoStartLayout
import com.cyvaza.aichat.ui.activity.zone.UserHomePageActivity
import com.cyvaza.common.base.BaseVMActivity
import com.cyvaza.common.widget.MultiStateView
import com.wetoo.aichat.R
import de.hdodenhof.circleimageview.CircleImageView
import unnamed.EnterGroupRewardPageEvent
import unnamed.EventTracker
import unnamed.GroupRewardView
import unnamed.GroupVoiceLiveManager
import unnamed.ImageLoaderUtils
import unnamed.ListUtils
import unnamed.Logger
import unnamed.SessionManager
import unnamed.StatusBarUtils
import unnamed.TimeFormatter2
import unnamed.TimeFormatter3
import unnamed.TransferGroupMasterEvent
import unnamed.UrlRouter
import unnamed.ViewIds
import unnamed.setGone
import unnamed.setInvisible
import unnamed.setVisible
import unnamed.setOnQuickClickListener
import unnamed.setCompoundDrawablesRes

/**
 * Acts as its own GroupRewardView, so the view model reports load results, errors and apply-join
 * success back through the overrides below.
 */
class GroupRewardActivity : BaseVMActivity<GroupRewardView, GroupRewardViewModel>(), GroupRewardView {
    //传过来的gid
    private var gid:Long = 0
    //当前加入基地的角色
    private var role = 0
    //从后台获取到的基地活动的状态
    private var actRewardStatusBo:ActRewardStatusBo? = null
    //是否强制展示未开始的样式
    private var isForceShowNoStart = false
    //申请加入状态，0 未申请，1 已申请
    private var isApplyJoinStatus:Int? = null
    //是否已经从新拉完一次数据
    private var isReloadOnceFlag = false

    /**
     * Bound to the main looper, so onLoopTime and every view update it causes run on the UI
     * thread; returning true marks the tick as handled, and any other what value is passed on
     * unhandled.
     */
    private val handler: Handler = Handler(Looper.getMainLooper()) { message ->
        if (message.what == LOOP_MSG_WHAT) {
            onLoopTime()
            true
        } else {
            false
        }
    }

    /**
     * Intent keys shared by start and initView, which must stay in sync.
     */
    companion object {
        const val EXTRA_GID = "param_gid"//传gid
        const val EXTRA_DATA = "param_data"//传递过来的活动数据
        const val EXTRA_FORCE_SHOW_NO_START = "param_isforce_shownostart" //是否强制展示未开始的样式

        /**
         * The only message code posted to the handler; stopLoop and onLoopDelay remove it by this
         * value, so exactly one pending tick can exist.
         */
        const val LOOP_MSG_WHAT = 0x01

        /**
         * Builds the launch intent; data may be null, in which case a forced no-start launch has
         * nothing to render and shows a blank white page.
         */
        fun start(context: Context, gid:Long, data:ActRewardStatusBo? = null, isForceShowNoStart:Boolean = false) {
            val intent = Intent(context, GroupRewardActivity::class.java)
            intent.putExtra(EXTRA_GID, gid)
            intent.putExtra(EXTRA_DATA, data)
            intent.putExtra(EXTRA_FORCE_SHOW_NO_START, isForceShowNoStart)
            context.startActivity(intent)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_group_reward_layout
    }

    override fun getContentLayoutId(): Int {
        return 0
    }

    override fun getViewModelClass(): Class<GroupRewardViewModel> {
        return GroupRewardViewModel::class.java
    }

    /**
     * Reads the extras, reports the page-show event, sizes the header for the status bar, and
     * wires the click listeners and bus observers; initData runs the first load afterwards.
     */
    override fun initView() {
        gid = intent.getLongExtra(EXTRA_GID,0)
        if (intent.hasExtra(EXTRA_DATA)) {
            actRewardStatusBo = intent.getParcelableExtra(EXTRA_DATA)
        }
        // The forced flag turns this instance into a static rules page that never calls the
        // network and ignores socket messages.
        isForceShowNoStart = intent.getBooleanExtra(EXTRA_FORCE_SHOW_NO_START, false)

        // The enter-page event is posted only for the live page, so other screens keyed on gid are
        // not notified when the rules copy opens.
        if (isForceShowNoStart) {
            EventTracker.reportGroupRewardDescPageShow()
        } else {
            EventTracker.reportGroupRewardPageShow()
            LiveEventBus.get("enter_group_reward_page_key", EnterGroupRewardPageEvent::class.java).post(EnterGroupRewardPageEvent(gid))
        }

        // Both SYSTEM_UI flag sets used by changeSystemUi include LAYOUT_FULLSCREEN, so content
        // draws under the status bar and the header and toolbar below are offset by its height.
        val statusBarHeight = StatusBarUtils.getStatusBarHeight(this)
        // 头部背景
        findViewById<ImageView>(ViewIds.groupRewardHeaderBgIv).apply {
            layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                // The header keeps its 290dp design height minus the 44dp toolbar, then grows by
                // the status bar height so the image still reaches the bottom of the toolbar.
                height = DensityUtils.dp2px(290) - DensityUtils.dp2px(44) + statusBarHeight
            }
        }

        // 头部工具条
        findViewById<RelativeLayout>(ViewIds.toolbarLayout).apply {
            layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                // Pushes the toolbar below the status bar, because the layout is drawn fullscreen.
                topMargin = statusBarHeight
            }
        }

        findViewById<ImageView>(ViewIds.backTv).setOnQuickClickListener {
            finish()
        }
        // Opens a second instance of this activity in forced no-start mode with the current data,
        // and this instance stays underneath it.
        findViewById<ImageView>(ViewIds.ruleTv).setOnQuickClickListener {
            start(this, gid, actRewardStatusBo, isForceShowNoStart = true)
        }
        // A null status object or URL is passed straight to UrlRouter.
        findViewById<TextView>(ViewIds.weekGiveRankTv).setOnQuickClickListener {
            UrlRouter.navigateToUrl(this, actRewardStatusBo?.giveRankUrl)
        }
        findViewById<TextView>(ViewIds.devoteRankTitleTv).setOnQuickClickListener {
            UrlRouter.navigateToUrl(this, actRewardStatusBo?.devoteRankUrl)
        }
        findViewById<TextView>(ViewIds.applyJoinGroupTv).setOnQuickClickListener {
            EventTracker.reportGroupRewardJoinApplyTap()
            viewModel.applyJoinGroup()
        }
        // Hands the current status object, which may still be null before the first load, to the
        // lottery page.
        findViewById<ImageView>(ViewIds.getMoreRewardRightArrowIv).setOnQuickClickListener {
            //跳转助力抽奖
            PromoteGroupRewardActivity.start(this, actRewardStatusBo)
        }
        // Both the error view and the empty view retry through refreshPage.
        findViewById<MultiStateView>(ViewIds.multiStateView).apply {
            errorView?.setOnQuickClickListener {
                onStatusRetry()
            }

            emptyView?.setOnQuickClickListener {
                onStatusRetry()
            }
        }

        //监听socket消息
        LiveEventBus.get("group_chat_event", SocketData::class.java).observe(this) { socketData ->
            onSocketMessage(socketData)
        }

        //监听基地主转让事件
        LiveEventBus.get("transfer_group_master_key", TransferGroupMasterEvent::class.java).observe(this) { event ->
            onTransferGroupMaster(event)
        }
    }

    /**
     * The first load runs here rather than in initView, so every view and observer is already set
     * up before any callback can arrive.
     */
    override fun initData(savedInstanceState: Bundle?) {
        refreshPage()
    }

    override fun getGroupId(): Long = gid

    /**
     * A failed load always falls back to the white no-start styling with dark status bar icons
     * before the error view shows, so the toolbar stays readable whatever style was showing
     * before.
     */
    override fun onError(code: Int, message: String?) {
        //默认修改成白底黑字的样式
        showNoStartStyle()
        changeSystemUi(true)
        showStateError()
        toast(message)
    }

    /**
     * Used for non-fatal failures, which leave the current page state unchanged.
     */
    override fun onErrorToast(code: Int, message: String?) {
        toast(message)
    }

    /**
     * Caches the status first, because the click handlers and the countdown loop read
     * actRewardStatusBo rather than the argument.
     */
    override fun onDataLoaded(actRewardStatusBo: ActRewardStatusBo, rewardList: List<GroupActRewardRankGiveBo>?, groupActRewardRankDevoteBoList: List<GroupActRewardRankDevoteBo>?, selfRankDevote: GroupActRewardRankDevoteBo?, recomTasks: List<GroupActRewardDevoteTaskBo>?) {
        this.actRewardStatusBo = actRewardStatusBo
        renderStatus(actRewardStatusBo, rewardList, groupActRewardRankDevoteBoList, selfRankDevote, recomTasks)
        // Restarts or cancels the countdown on every load, including the reload after the
        // countdown ends and the reload after a role change.
        startOrStopLoop()

        //加载完成后显示正常界面
        showContentState()
    }

    /**
     * Marks the user as applied (status 1), which disables the button and switches its label.
     */
    override fun onApplyJoinSuccess() {
        toast("已申请加入基地")
        changeApplyJoinStatus(1)
    }

    /**
     * Removing pending ticks before teardown keeps the handler from calling onLoopTime, and
     * through it findViewById and the view model, on a destroyed activity.
     */
    override fun onDestroy() {
        stopLoop()
        super.onDestroy()
    }

    /**
     * 刷新基地榜单|有礼页面
     */
    private fun refreshPage() {
        //重置界面为白底黑字
        showNoStartStyle()
        changeSystemUi(true)

        if (isForceShowNoStart) {
            actRewardStatusBo?.let {
                //强制展示未开始的逻辑
                renderNoStart(it)
            }
        } else {
            //显示正在加载
            showStateLoading()
            viewModel.loadRewardData()
        }
    }

    /**
     * socket监听，更新申请状态
     */
    private fun onSocketMessage(socketData: SocketData) {
        //强制展示未开始样式时不处理socket消息
        if (isForceShowNoStart) return

        // The type codes are matched as literal values, and each one is parsed into its own
        // message class.
        val type = socketData.type
        val data = socketData.data
        when{
            type == 104 -> {
                // A parse failure is logged and turned into null, and each handler returns early
                // on null, so bad payloads are dropped without crashing the observer.
                val obj = try {
                    ListUtils.getGson().fromJson(data, RemoveGroupMemberMsgBo::class.java)
                } catch (e: Throwable) {
                    Logger.info("toObj error ${e.message}: ${data}")
                    null
                }
                onMemberRemoved(obj)
            }
            type == 105 -> {
                val obj = try {
                    ListUtils.getGson().fromJson(data, BlockMemberMsgBo::class.java)
                } catch (e: Throwable) {
                    Logger.info("toObj error ${e.message}: ${data}")
                    null
                }
                onMemberBlocked(obj)
            }
            type == 108 -> {
                val obj = try {
                    ListUtils.getGson().fromJson(data, UserGroupIdentityChangeMsgBo::class.java)
                } catch (e: Throwable) {
                    Logger.info("toObj error ${e.message}: ${data}")
                    null
                }
                onIdentityChanged(obj)
            }
            type == 112 -> {
                val obj = try {
                    ListUtils.getGson().fromJson(data, ApplyJoinResultMsgBo::class.java)
                } catch (e: Throwable) {
                    Logger.info("toObj error ${e.message}: ${data}")
                    null
                }
                onApplyJoinResult(obj)
            }
        }
    }

    /**
     * Cancels the loop when there is no status object or the stop time has passed, and otherwise
     * schedules the next one-second tick; onLoopTime calls it again on each tick, which keeps the
     * loop running.
     */
    private fun startOrStopLoop() {
        Logger.info("准备开启定时器...")
        val bo = actRewardStatusBo
        if (bo == null) {
            Logger.warn("数据内容为空，不开启定时器")
            stopLoop()
            return
        }
        // Uses a strict comparison: with groupStopTime 1000 and now at 1000 seconds, the loop
        // stops.
        if (!isStopTimeAfterNow(bo.groupStopTime)) {
            //活动时间结束的话，停止定时器
            Logger.warn("时间已过，不开启定时器")
            stopLoop()
            return
        }
        Logger.info("开启定时器")
        onLoopDelay()
    }

    /**
     * 申请状态变化
     */
    private fun changeApplyJoinStatus(status:Int) {
        // Three things change together: the local field, the shared GroupVoiceLiveManager state,
        // and the button. Only status 0 leaves the button enabled, and the label is then derived
        // from that enabled flag.
        isApplyJoinStatus = status
        GroupVoiceLiveManager.setApplyJoin(status)
        findViewById<TextView>(ViewIds.applyJoinGroupTv).isEnabled = status == 0
        resetApplyJoinTv()
    }

    /**
     * 身份变化后重新加载数据
     */
    private fun changeIsCPStatus(role:Int) {
        // Patches the cached status so the click handlers see the new role, then reloads so the
        // page re-renders through onDataLoaded.
        this.role = role
        actRewardStatusBo?.role = role
        viewModel.loadRewardData()

        //申请按钮重置为可提交
        changeApplyJoinStatus(0)
    }

    /**
     * isDark=true sets LIGHT_STATUS_BAR, which asks for dark status bar icons for the white
     * no-start style. The other branch leaves light icons over the header image of the started
     * style.
     */
    private fun changeSystemUi(isDark:Boolean) {
        val decor = window.decorView
        if (isDark) {
            decor.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        } else {
            decor.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
    }

    /**
     * 绘制申请按钮状态
     */
    private fun resetApplyJoinStatus(isApplyJoin:Int?) {
        // Null, which happens when the shared join data has no value, counts as already applied:
        // the button is disabled and labelled as applied.
        this.isApplyJoinStatus = isApplyJoin
        findViewById<TextView>(ViewIds.applyJoinGroupTv).isEnabled = isApplyJoin != null && isApplyJoin == 0
        resetApplyJoinTv()
    }

    private fun resetApplyJoinTv() {
        // The label is derived from the enabled state, so callers must set isEnabled before
        // calling this.
        findViewById<TextView>(ViewIds.applyJoinGroupTv).text = if (findViewById<TextView>(ViewIds.applyJoinGroupTv).isEnabled) "加入基地" else "已申请加入"
    }

    /**
     * 开始状态的样式
     */
    private fun showStartStatusStyle() {
        // The exact counterpart of showNoStartStyle: each view toggled here is toggled the other
        // way there, so the two must be edited together.
        findViewById<FrameLayout>(ViewIds.rootLayout).setBackgroundColor(AppContext.getColor(R.color.colorF4F5F8))
        findViewById<ImageView>(ViewIds.groupRewardHeaderBgIv).setVisible()
        findViewById<ImageView>(ViewIds.fakeBgIv).setVisible()
        findViewById<RelativeLayout>(ViewIds.toolbarLayout).setBackgroundColor(AppContext.getColor(R.color.transparent))
        findViewById<LinearLayout>(ViewIds.startStatusLayout).setVisible()
        findViewById<GroupRewardNoStartLayout>(ViewIds.noStartStatusLayout).setGone()
        findViewById<ImageView>(ViewIds.backTv).setImageResource(R.drawable.nav_icon_back_w_t)
        findViewById<TextView>(ViewIds.titleTv).setTextColor(AppContext.getColor(R.color.white))
        findViewById<ImageView>(ViewIds.ruleTv).setVisible()
    }

    /**
     * 没有开始样式
     */
    private fun showNoStartStyle() {
        // Gives a white page with a black back icon and dark title, and hides the rule entry,
        // because the rules page itself uses this style.
        findViewById<FrameLayout>(ViewIds.rootLayout).setBackgroundColor(AppContext.getColor(R.color.white))
        findViewById<ImageView>(ViewIds.groupRewardHeaderBgIv).setGone()
        findViewById<ImageView>(ViewIds.fakeBgIv).setGone()
        findViewById<RelativeLayout>(ViewIds.toolbarLayout).setBackgroundColor(AppContext.getColor(R.color.white))
        findViewById<LinearLayout>(ViewIds.startStatusLayout).setGone()
        findViewById<GroupRewardNoStartLayout>(ViewIds.noStartStatusLayout).setVisible()
        findViewById<ImageView>(ViewIds.backTv).setImageResource(R.drawable.nav_icon_back_black)
        findViewById<TextView>(ViewIds.titleTv).setTextColor(AppContext.getColor(R.color.color0C111B))
        findViewById<ImageView>(ViewIds.ruleTv).setGone()
    }

    /**
     * 状态样式
     */
    private fun renderStatus(bo:ActRewardStatusBo, rewardList: List<GroupActRewardRankGiveBo>?, groupActRewardRankDevoteBoList: List<GroupActRewardRankDevoteBo>?, selfRankDevote: GroupActRewardRankDevoteBo?, recomTasks: List<GroupActRewardDevoteTaskBo>?) {
        // The role from the server overrides any role set earlier by socket events.
        this.role = bo.role
        // The status object decides whether the activity has started, and the status bar icons
        // follow: light icons over the started header, dark icons on the white page.
        val isShowCommonMode = bo.isShowCommonMode()
        //判断系统UI
        changeSystemUi(isDark = !isShowCommonMode)
        if (isShowCommonMode) {
            renderCommonMode(bo, rewardList, groupActRewardRankDevoteBoList, selfRankDevote, recomTasks)
        } else {//否则展示未开始的样式
            renderNoStart(bo)
        }
    }

    /**
     * 展示没有开始的逻辑
     */
    private fun renderNoStart(bo:ActRewardStatusBo) {
        // The no-start layout draws its own content from the status object, and the activity only
        // switches the styling.
        showNoStartStyle()
        findViewById<GroupRewardNoStartLayout>(ViewIds.noStartStatusLayout).setData(bo)
    }

    /**
     * 展示开始后的数据
     */
    private fun renderCommonMode(bo:ActRewardStatusBo, rewardList: List<GroupActRewardRankGiveBo>?, groupActRewardRankDevoteBoList: List<GroupActRewardRankDevoteBo>?, selfRankDevote: GroupActRewardRankDevoteBo?, recomTasks: List<GroupActRewardDevoteTaskBo>?) {
        //绘制活动开始的样式
        showStartStatusStyle()

        //恭喜获得x
        findViewById<TextView>(ViewIds.selfGetVoucherNumTv).text = bo.getSelfGetVoucherNumText()

        //共x待领
        findViewById<TextView>(ViewIds.selfAllVoucherNumTv).text = bo.getSelfAllVoucherNumText()

        //基地本周已发出x
        findViewById<TextView>(ViewIds.groupVoucherNumTv).text = bo.getGroupVoucherNumText()

        //基地共发出x
        findViewById<TextView>(ViewIds.groupAllVoucherNumTv).text = bo.getGroupAllVoucherNumText()

        // The week give rank link is shown only when there are at least 3 entries. It is set
        // invisible rather than gone, so the header row keeps its layout.
        val isShowWeekGiveRank = ListUtils.isNotEmpty(rewardList) && rewardList!!.size >= 3
        if (isShowWeekGiveRank) {
            findViewById<TextView>(ViewIds.weekGiveRankTv).setVisible()
        } else {
            findViewById<TextView>(ViewIds.weekGiveRankTv).setInvisible()
        }

        // The contribution title shows its arrow and is enabled only when at least 5 entries
        // exist; with 4 entries the drawable is 0 and the title is disabled.
        val isShowRecentlyRank = ListUtils.isNotEmpty(groupActRewardRankDevoteBoList) && groupActRewardRankDevoteBoList!!.size >= 5
        val rightRes = if (isShowRecentlyRank) R.drawable.group_reward_left else 0
        findViewById<TextView>(ViewIds.devoteRankTitleTv).apply {
            setCompoundDrawablesRes(0, 0, rightRes, 0)
            isEnabled = isShowRecentlyRank
        }


        //如果是CP，才展示助力抽奖入口
        if (bo.isMaster()) {
            // The group master sees the lottery entry and the next-level progress, and the member
            // reward tips are hidden for them.
            findViewById<TextView>(ViewIds.groupMasterTagTv).setVisible()
            findViewById<RelativeLayout>(ViewIds.getMoreRewardTitleLayout).setVisible()
            findViewById<LinearLayout>(ViewIds.getMoreRewardContentLayout).setVisible()
            findViewById<LinearLayout>(ViewIds.nextLvUpdateLayout).setVisible()
            findViewById<TextView>(ViewIds.memberGetRrewardTipsTv).setGone()
            findViewById<TextView>(ViewIds.memberRankTipsTv).setGone()

            //改成左边
            findViewById<TextView>(ViewIds.myGetRewardTitleTv).apply {
                layoutParams = (layoutParams as LinearLayout.LayoutParams).apply {
                    gravity = Gravity.LEFT
                }
            }
            findViewById<TextView>(ViewIds.selfGetVoucherNumTv).apply {
                layoutParams = (layoutParams as RelativeLayout.LayoutParams).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                }
            }

            // The same title view reads differently for the master and for everyone else.
            findViewById<TextView>(ViewIds.devoteRankTitleTv).text = "奖励发放"


            //展示下一等级的提升
            renderNextLevel(bo)
        } else {
            findViewById<TextView>(ViewIds.groupMasterTagTv).setGone()
            findViewById<RelativeLayout>(ViewIds.getMoreRewardTitleLayout).setGone()
            findViewById<LinearLayout>(ViewIds.getMoreRewardContentLayout).setGone()
            findViewById<LinearLayout>(ViewIds.nextLvUpdateLayout).setGone()
            findViewById<TextView>(ViewIds.memberRankTipsTv).setVisible()

            findViewById<TextView>(ViewIds.myGetRewardTitleTv).apply {
                layoutParams = (layoutParams as LinearLayout.LayoutParams).apply {
                    gravity = Gravity.CENTER_HORIZONTAL
                }
            }
            findViewById<TextView>(ViewIds.selfGetVoucherNumTv).apply {
                layoutParams = (layoutParams as RelativeLayout.LayoutParams).apply {
                    addRule(RelativeLayout.CENTER_HORIZONTAL)
                }
            }

            findViewById<TextView>(ViewIds.devoteRankTitleTv).text = "榜单结束"

            // Members see the reward tip instead of a join button, and non-members get the button;
            // the role check below can still override this.
            if (bo.isMember()) {
                findViewById<TextView>(ViewIds.memberGetRrewardTipsTv).setVisible()
                findViewById<TextView>(ViewIds.applyJoinGroupTv).setGone()
            } else {
                findViewById<TextView>(ViewIds.memberGetRrewardTipsTv).setGone()
                findViewById<TextView>(ViewIds.applyJoinGroupTv).setVisible()
            }
        }

        //展示加入基地按钮
        if (role == 0) {
            // Role 0 is the only case where the join button is shown, whatever the member branch
            // set above.
            findViewById<TextView>(ViewIds.applyJoinGroupTv).setVisible()
        } else {
            findViewById<TextView>(ViewIds.applyJoinGroupTv).setGone()
        }

        //申请状态
        val joinGroupData = GroupVoiceLiveManager.joinGroupData
        // The shared apply state is reused only when it belongs to this gid; for any other group,
        // or when nothing is stored, the button resets to not applied.
        if (joinGroupData != null) {
            if (joinGroupData.groupChatInfo.gId == gid) {
                //保存当前状态
                resetApplyJoinStatus(joinGroupData.isApplyJoin)
            } else {
                //否则重置为未申请
                resetApplyJoinStatus(0)
            }
        } else {
            resetApplyJoinStatus(0)
        }

        //成员获得的静态文案
        renderMemberRewardTips(bo, groupActRewardRankDevoteBoList,selfRankDevote)

        //展示基地等级卡片
        findViewById<GroupLvCardView>(ViewIds.groupLvCardView).setData(bo)

        //设置奖励列表数据
        renderRewardList(rewardList)

        //基地活跃贡献榜
        renderMemberRank(groupActRewardRankDevoteBoList)

        //热门推荐任务
        renderRecomTasks(recomTasks)

        //基地个人奖励，及个人活跃值信息
        renderSelfRank(selfRankDevote)

        //倒计时
        renderCountdown(bo)
    }

    /**
     * 渲染推荐的任务
     */
    private fun renderRecomTasks(data: List<GroupActRewardDevoteTaskBo>?) {
        // An empty or null list hides the whole task section; otherwise a new adapter is attached
        // on every render, with a copy of the list.
        val newDatas = ArrayList<GroupActRewardDevoteTaskBo>()
        if (data == null || data.isEmpty()) {
            findViewById<View>(ViewIds.includeGroupRewardRecomTasksLayout).setGone()
        } else {
            findViewById<View>(ViewIds.includeGroupRewardRecomTasksLayout).setVisible()
            newDatas.addAll(data)
            val adapter = GroupActRewardDevoteTaskAdapter()
            val recyclerView = findViewById<RecyclerView>(ViewIds.devoteTaskRecyclerView)
            recyclerView.adapter = adapter
            adapter.setNewData(newDatas)
        }
    }

    /**
     * 倒计时
     */
    private fun renderCountdown(bo:ActRewardStatusBo) {
        // Remaining seconds = stop time minus now in seconds; for example, a stop time of 1000 at
        // 940 gives 60, which is passed to the formatter. After the stop time the value goes
        // negative.
        val remainTime = (bo.groupStopTime - System.currentTimeMillis() / 1000).toInt()
        findViewById<TextView>(ViewIds.groupStopTimeTv).text = TimeFormatter2.formatDurationHms(remainTime)
    }

    /**
     * 渲染基地活跃贡献榜
     */
    private fun renderMemberRank(data: List<GroupActRewardRankDevoteBo>?) {
        // Shows at most the first 5 entries, so a list of 8 shows ranks 1 to 5. A null or empty
        // list sets an empty adapter, which clears any earlier rows.
        val newDatas = ArrayList<GroupActRewardRankDevoteBo>()
        if (ListUtils.isNotEmpty(data)) {
            if (data!!.size > 5) {
                newDatas.addAll(data.subList(0, 5))
            } else {
                newDatas.addAll(data)
            }
        }
        val adapter = MemberActiveContrAdapter()
        val recyclerView = findViewById<RecyclerView>(ViewIds.memberActiveContrRecyclerView)
        recyclerView.adapter = adapter
        adapter.setNewData(newDatas)
    }

    /**
     * 渲染获奖榜
     */
    private fun renderRewardList(data: List<GroupActRewardRankGiveBo>?) {
        // The adapter picks the rows itself from the full list, and a null list is passed through
        // as it is.
        val adapter = GroupActRewardRankGiveAdapter()
        val recyclerView = findViewById<RecyclerView>(ViewIds.rewardListRecyclerView)
        recyclerView.adapter = adapter
        adapter.fillTopThree(data)
    }

    /**
     * 渲染基地个人信息
     */
    private fun renderSelfRank(selfRank: GroupActRewardRankDevoteBo?) {
        // Without a self entry, both the row and its divider line are hidden.
        if (selfRank == null) {
            findViewById<RelativeLayout>(ViewIds.selfRankLayout).setGone()
            findViewById<ImageView>(ViewIds.selfRanLineIv).setGone()
        } else {
            findViewById<RelativeLayout>(ViewIds.selfRankLayout).setVisible()
            findViewById<ImageView>(ViewIds.selfRanLineIv).setVisible()
            val selfMarsAvatarView = findViewById<CircleImageView>(ViewIds.selfMarsAvatarView)
            ImageLoaderUtils.loadUserAvatar(selfMarsAvatarView, selfRank.marsInfo)
            findViewById<TextView>(ViewIds.selfContributeValueTv).text = selfRank.getDevoteNumText()
            findViewById<TextView>(ViewIds.selfUserNameTv).text = selfRank.marsInfo?.nickName
            // Shows the raw rank value from the server, as it is.
            val selfRankValue = selfRank.rank
            findViewById<TextView>(ViewIds.selfRankTv).text = "我的排名: $selfRankValue"

            // The listener is replaced on every render, so it always opens the profile from the
            // latest self entry, and it does nothing when marsInfo is null.
            findViewById<RelativeLayout>(ViewIds.selfRankLayout).setOnQuickClickListener {
                selfRank.marsInfo?.let {
                    UserHomePageActivity.start(this, it)
                }
            }
        }
    }

    /**
     * 如果是会长，渲染下一级进度
     */
    private fun renderNextLevel(bo:ActRewardStatusBo) {
        // Hidden as invisible when either level is missing, so the layout keeps its space in the
        // master view.
        val currGroupLevelData = bo.getCurrrentGroupLevelData()
        val nextGroupLevelData = bo.getNextGroupLevelData()

        if (currGroupLevelData == null || nextGroupLevelData == null) {
            findViewById<LinearLayout>(ViewIds.nextLvUpdateLayout).setInvisible()
        } else {
            findViewById<LinearLayout>(ViewIds.nextLvUpdateLayout).setVisible()
            // Shows the relative growth of percentNum from this level to the next; for example,
            // current 20 and next 30 gives (30 - 20) * 100 / 20 = 50, shown as "50%".
            val upgradeTipsTv = (nextGroupLevelData.percentNum - currGroupLevelData.percentNum) * 100 / currGroupLevelData.percentNum
            val newTips = "$upgradeTipsTv%"
            findViewById<TextView>(ViewIds.upgradeGroupLevelNumTv).text = newTips
        }
    }
    /**
     * 展示成员活动描述文案（获得奖励、活跃贡献）
     */
    private fun renderMemberRewardTips(bo:ActRewardStatusBo, groupActRewardRankDevoteBoList: List<GroupActRewardRankDevoteBo>?, selfRankDevote: GroupActRewardRankDevoteBo?) {
        //从活跃贡献榜获取是不是当前会长
        var isCurrentCP: GroupActRewardRankDevoteBo? = null
        // Collects the list entries whose user id equals the group's uId, and keeps only the first
        // match as that person's ranking entry.
        val bools = ArrayList<GroupActRewardRankDevoteBo>()
        groupActRewardRankDevoteBoList?.forEach {
            if (it.marsInfo?.uId == bo.groupInfo.uId) {
                bools.add(it)
            }
        }
        if (bools.isNotEmpty()) {
            isCurrentCP = bools.first()
        }
        //获得当前的基地等级
        val groupLevelData = bo.getCurrrentGroupLevelData()
        //如果基地等级为空
        if (groupLevelData == null) {
            findViewById<TextView>(ViewIds.memberGetRrewardTipsTv).setInvisible()
            findViewById<TextView>(ViewIds.memberRewardActContrTipsTv).setInvisible()
        } else {
            // The current level's memberNum is the number of ranked members who are rewarded, and
            // both static tips use it.
            val memberCount = groupLevelData.memberNum
            val staticText1 = "活跃贡献榜前${memberCount}名获得奖励"
            findViewById<TextView>(ViewIds.memberGetRrewardTipsTv).text = staticText1

            val staticText2 = "前${memberCount}名成员按排名获得基地奖励，不包含基地主"
            findViewById<TextView>(ViewIds.memberRewardActContrTipsTv).text = staticText2

            // A missing self entry counts as rank 0, which hides the rank tip and clears its text.
            val selfRankValue = if (selfRankDevote != null) selfRankDevote.rank else 0L
            if (selfRankValue == 0L) {
                findViewById<TextView>(ViewIds.memberRankTipsTv).apply {
                    text = ""
                    setGone()
                }
            } else {
                //检查是否够得到排名
                if (isRankReachable(selfRankValue, groupLevelData, isCurrentCP)) {
                    // The tip text depends on isRankReachable, which also accounts for the group
                    // master's position on the list.
                    findViewById<TextView>(ViewIds.memberRankTipsTv).text = "当前排名第${selfRankValue}，可获得基地奖励"
                } else {
                    findViewById<TextView>(ViewIds.memberRankTipsTv).text = "当前排名较低，完成任务增加贡献，有机会活动奖励"
                }
            }
        }
    }

    /**
     * 是否给榜单内的人发奖逻辑
     * 排名在奖励人数内；或者基地主在榜且排名不低于自己，并且自己的排名只超出奖励人数一位
     */
    private fun isRankReachable(personRank:Long, currGrogupLevelData:GroupLevelBo, isCurrentCp:GroupActRewardRankDevoteBo?):Boolean {
        // Rules in order: rank within memberNum wins; otherwise it needs the master on the list,
        // ranked at or above this person, with the person at most one place past memberNum.
        // Example with memberNum 10: rank 11 with the master at 3 passes, rank 11 with the master
        // at 12 fails, and rank 12 always fails past step one.
        if (currGrogupLevelData.memberNum >= personRank) return true
        if (isCurrentCp == null) return false
        if (isCurrentCp.rank > personRank) return false
        if (currGrogupLevelData.memberNum >= personRank - 1) return true
        return false
    }

    /**
     * True while the activity's stop time is still ahead of the current time in seconds.
     */
    private fun isStopTimeAfterNow(stopTimeLong: Long): Boolean {
        val isStarted = currentTimeSeconds() < stopTimeLong
        return isStarted
    }

    /**
     * Epoch seconds, the unit groupStopTime is compared in everywhere in this class.
     */
    private fun currentTimeSeconds() = System.currentTimeMillis() / 1000

    private fun stopLoop() {
        handler.removeMessages(LOOP_MSG_WHAT)
    }

    /**
     * One tick: while time remains it redraws the countdown and schedules the next tick, and once
     * the stop time is reached it stops the loop and asks for a single reload.
     */
    private fun onLoopTime() {
        if (actRewardStatusBo != null) {
            // Strict greater-than matches isStopTimeAfterNow, so both agree on the second at which
            // the activity counts as ended.
            if (actRewardStatusBo!!.groupStopTime > currentTimeSeconds()) {
                Logger.info("倒计时时间到：${TimeFormatter3.formatTimestamp(actRewardStatusBo!!.groupStopTime, TimeFormatter3.FORMAT_PATTERN_DATE_TIME)}")
                renderCountdown(actRewardStatusBo!!)
                startOrStopLoop()
            } else {
                stopLoop()
                onCountdownEnded()
            }
        }
    }

    private fun onCountdownEnded() {
        // The flag is only ever set to true here, so the page reloads after the end at most once
        // for the life of the activity.
        if (isReloadOnceFlag) return

        isReloadOnceFlag = true
        Logger.warn("倒计时结束后从新加载一次数据(2)")
        // The reloaded result goes through onDataLoaded, where startOrStopLoop finds the time
        // passed and leaves the loop stopped.
        viewModel.loadRewardData()
    }

    /**
     * 1秒刷新一次倒计时
     */
    private fun onLoopDelay() {
        Logger.info("onLoopDelay()")
        // Clearing first keeps repeated calls from stacking ticks; a second call within the same
        // second just pushes the next tick back.
        handler.removeMessages(LOOP_MSG_WHAT)
        handler.sendEmptyMessageDelayed(LOOP_MSG_WHAT, 1000)
    }

    /**
     * Applies the role sent in the message, but only when it targets this group and the logged-in
     * user.
     */
    private fun onMemberRemoved(rmgm: RemoveGroupMemberMsgBo?) {
        if (rmgm == null) {
            return
        }
        if (!isCurrentGroup(rmgm.gId)) {
            return
        }
        val userId = SessionManager.getUserId()
        if (rmgm.uId == userId) {
            changeIsCPStatus(role = rmgm.role)
        }
    }

    /**
     * Same path as removal: a matching gid and user id sets the role carried in the message and
     * reloads.
     */
    private fun onMemberBlocked(bgm: BlockMemberMsgBo?) {
        if (bgm == null) {
            return
        }
        if (!isCurrentGroup(bgm.gId)) {
            return
        }
        val userId = SessionManager.getUserId()
        if (bgm.uId == userId) {
            changeIsCPStatus(role = bgm.role)
        }
    }

    /**
     * Acts only when the new role is 1 and differs from the current one, so a repeated message
     * does not reload. Any other role value in this message is ignored.
     */
    private fun onIdentityChanged(ugic: UserGroupIdentityChangeMsgBo?) {
        if (ugic == null) {
            return
        }
        if (!isCurrentGroup(ugic.gId)) {
            return
        }
        val userId = SessionManager.getUserId()
        if (ugic.uId == userId) {
            if (ugic.role == 1) {//被设置成CP
                //避免重复绘制，先判断一下是不是同一个
                if (ugic.role != role) {
                    changeIsCPStatus(role = ugic.role)
                }
            }
        }
    }

    /**
     * Only result 2 for this user and this group resets the button to not applied; other results
     * leave it unchanged.
     */
    private fun onApplyJoinResult(ajrm: ApplyJoinResultMsgBo?) {
        if (ajrm == null) {
            return
        }
        if (!isCurrentGroup(ajrm.gId)) {
            return
        }
        val userId = SessionManager.getUserId()
        if (ajrm.uId == userId) {
            //拒绝
            if (ajrm.result == 2) {
                //未申请
                changeApplyJoinStatus(0)
            }
        }
    }

    /**
     * The transfer event carries an optional role; a null role is ignored even when the gid
     * matches.
     */
    private fun onTransferGroupMaster(event: TransferGroupMasterEvent) {
        if (!isCurrentGroup(event.gid)) {
            return
        }

        event.role?.let {
            changeIsCPStatus(it)
        }
    }

    /**
     * A null gid never matches, so messages with no group id are ignored.
     */
    private fun isCurrentGroup(gid: Long?): Boolean {
        return gid != null && this.gid == gid
    }

    /**
     * 显示请求失败的状态
     */
    private fun showStateError() {
        // Each state helper looks up the MultiStateView again; the retry listeners for the error
        // and empty views are set in initView.
        findViewById<MultiStateView>(ViewIds.multiStateView).showError()
    }

    /**
     * 显示正在加载的状态
     */
    private fun showStateLoading() {
        findViewById<MultiStateView>(ViewIds.multiStateView).showLoading()
    }

    /**
     * 显示正常内容的状态
     */
    override fun showContentState() {
        // Public because GroupRewardView declares it, and onDataLoaded calls it after rendering.
        findViewById<MultiStateView>(ViewIds.multiStateView).showContent()
    }

    /**
     * 请求失败后，重新点击获取
     */
    private fun onStatusRetry() {
        // The retry runs the full refresh path, so forced mode re-renders from the intent data and
        // the normal mode reloads from the view model.
        refreshPage()
    }



}
