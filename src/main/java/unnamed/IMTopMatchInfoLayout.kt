/*
 * Shows a pairing card at the top of a chat page: the other user's avatar and one's own, match
 * text and figures, up to three shared labels, up to two groups, and a like or remind bar driven
 * by the current like-request result. bindMatchInfo stores the match data and renders it. Every
 * later change to the request result, from refreshRelationData or sendLikeReq, goes back through
 * setRelationData, which also notifies RelationChangeListener. A Handler keeps two timers: a
 * one-second tick that re-renders the remind countdown, and an expiry message that reports the
 * request as read. Expanding and collapsing slide the parent view by animating its top margin
 * between zero and minus the card's height.
 */
package unnamed

import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.group.UserGroupDataBo
import com.cyvaza.aichat.data.bo.im.match.IMMatchAiInfoBo
import com.cyvaza.aichat.data.bo.im.match.IMMatchLikeReqResultBo
import com.cyvaza.aichat.data.sp.MarsInfoSp
import com.cyvaza.aichat.ui.activity.group.GroupChatActivity
import com.cyvaza.aichat.ui.activity.group.widget.ObserverLinearLayout
import com.cyvaza.aichat.ui.activity.im.dialog.RemindLikeSuccessDialog
import com.cyvaza.aichat.ui.activity.zone.UserHomePageActivity
import com.cyvaza.aichat.widget.MarsAvatarView
import com.wetoo.aichat.R
import de.hdodenhof.circleimageview.CircleImageView

/**
 * <pre>
 *     desc   : 聊天页面顶部配对信息
 * </pre>
 */
class IMTopMatchInfoLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    FrameLayout(context, attrs) {

    /**
     * Message codes for the handler. setRelationData and onDetachedFromWindow remove both, so at
     * most one of each is pending.
     */
    companion object {
        private const val MSG_REMIND_COUNTDOWN_TICK = 1
        private const val MSG_REMIND_EXPIRED = 2

        /**
         * 展开动画
         */
        private fun applyExpandMargin(parentLayout: ViewGroup, it: ValueAnimator) {
            // The animator is built with ofInt, so the animated value is an Int and the cast
            // holds.
            val value: Int = it.getAnimatedValue() as Int
            // The parent's layout params must be FrameLayout.LayoutParams, or this cast throws.
            // The parent is moved, not this view.
            val layoutParams = parentLayout.layoutParams as LayoutParams
            layoutParams.topMargin = value
            parentLayout.layoutParams = layoutParams
        }

        /**
         * 收起动画
         */
        private fun applyPackUpMargin(parentLayout: ViewGroup, it: ValueAnimator) {
            // This is the same margin update as the expand path. Only the animator's start and end
            // values differ.
            val value: Int = it.getAnimatedValue() as Int
            val layoutParams = parentLayout.layoutParams as LayoutParams
            layoutParams.topMargin = value
            parentLayout.layoutParams = layoutParams
        }
    }

    /**
     * 配对信息
     */
    var matchAiInfo: IMMatchAiInfoBo? = null
        /**
         * Only bindMatchInfo assigns this. While it is null, the tick, refreshRelationData and
         * reportLikeRead do nothing with the result.
         */
        private set
    /**
     * 用户id
     */
    var mUid: Long = 0
    /**
     * 配对信息关系变更监听
     */
    var mRelationChangeListener: RelationChangeListener? = null

    /**
     * 图形状态变更回调
     */
    var topMatchViewStatusCallback: TopMatchViewStatusCallback? = null

    /**
     * 计算容器高度
     */
    private val matchInfoLayoutHeight: Int
        get() = findViewById<ObserverLinearLayout>(ViewIds.matchInfoLayout).height + 12.dpToPx()

    /**
     * The handler is built from a callback, so it runs on the looper of the thread that constructs
     * the view. Returning true marks each message as handled.
     */
    private val handler: Handler =
        Handler { msg ->
            when (msg.what) {
                // Each tick re-runs setRelationData, which recomputes the remaining time. If that
                // time is still positive, it posts the next tick through setRemindLaterView, so
                // the countdown repeats until it runs out.
                MSG_REMIND_COUNTDOWN_TICK -> {
                    // 倒计时刷新
                    matchAiInfo?.let {
                        // The attach check covers a message already being delivered while the view
                        // is detached, since onDetachedFromWindow only removes pending ones.
                        if (isAttachedToWindow) {
                            setRelationData(it)
                        }
                    }
                }
                MSG_REMIND_EXPIRED -> {
                    // 提醒超时
                    if (isAttachedToWindow) {
                        onRemindExpired()
                    }
                }
            }
            true
        }

    init {
        // The layout is inflated into this FrameLayout itself, so every findViewById below
        // searches that inflated tree.
        View.inflate(context, R.layout.im_top_match_info_layout, this)

        // mUid is read when the click happens, not when the listener is set, so it only has to be
        // assigned before the user taps.
        findViewById<MarsAvatarView>(ViewIds.ivAvatarLeft).setOnQuickClickListener {
            UserHomePageActivity.startWithUid(context, mUid)
        }
        findViewById<MarsAvatarView>(ViewIds.ivAvatarRight).setOnQuickClickListener {
            // 自己的头像
            UserHomePageActivity.start(context, MarsInfoSp.getMarsInfo())
        }


        findViewById<MarsAvatarView>(ViewIds.ivAvatarLeft).setBorder(
            2.dpToPx().toFloat(),
            context.resources.getColor(R.color.white)
        )
        findViewById<MarsAvatarView>(ViewIds.ivAvatarRight).setBorder(
            2.dpToPx().toFloat(),
            context.resources.getColor(R.color.white)
        )

        // After the card's size changes, the margin is re-applied with zero duration. This keeps
        // the hidden offset equal to the new height, so a collapsed card stays fully hidden, and
        // an expanded one stays at zero.
        findViewById<ObserverLinearLayout>(ViewIds.matchInfoLayout).setOnLayoutChangeListener(
            object : ObserverLinearLayout.OnLayoutChangeListener {
                override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
                    Logger.log("matchInfoLayout onSizeChanged: ($w , $h)")
                    if (isExpanded()) {
                        expand(0)
                    } else {
                        packUp(0)
                    }
                }
            })

    }

    fun handleLikeResult(
        old: IMMatchLikeReqResultBo?,
        data: IMMatchLikeReqResultBo
    ) {
        // With no earlier result there is nothing to compare, so nothing happens.
        val originalInfo = old ?: return
        // Only a move of result from 0 to 2 triggers the read report. Any other change is ignored
        // here.
        if (originalInfo.result == 0 && data.result == 2) {
            if (isAttachedToWindow) {
                onRemindExpired()
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Pending ticks and expiry messages are dropped, so no timer fires after the view leaves
        // the window.
        handler.removeMessages(MSG_REMIND_COUNTDOWN_TICK)
        handler.removeMessages(MSG_REMIND_EXPIRED)
    }

    fun bindMatchInfo(matchAiInfo: IMMatchAiInfoBo, avatar: String?, isBlur: Boolean) {
        this.matchAiInfo = matchAiInfo
        findViewById<MarsAvatarView>(ViewIds.ivAvatarLeft).setAvatar(
            avatar,
            isBlur
        )
        findViewById<MarsAvatarView>(ViewIds.ivAvatarRight).bindMarsInfo(
            MarsInfoSp.getMarsInfo(),
            false
        )

        // Both sides of the ratio are converted with toInt before display, so the text shows whole
        // numbers.
        val matchLeft = matchAiInfo.matchConstel.matchLeft.toInt()
        val matchRight = matchAiInfo.matchConstel.matchRight.toInt()

        findViewById<TextView>(ViewIds.tvMatchText).text =
            "你们属于：${matchAiInfo.matchConstel.matchText}"
        findViewById<TextView>(ViewIds.tvMatchPercent).text =
            "配对指数 ${matchAiInfo.matchConstel.matchIndex}%"
        findViewById<TextView>(ViewIds.tvMatchRatio).text =
            "配对比重 $matchLeft:$matchRight"


        val matchSameItemLayout = findViewById<LinearLayout>(ViewIds.matchSameItemLayout)
        // The labels row starts hidden on every bind, so data with no labels never shows a
        // previous binding's labels.
        matchSameItemLayout.gone()
        matchSameItemLayout.setOnQuickClickListener {
            UserHomePageActivity.startWithUid(context, mUid)
        }

        val matchLabels = matchAiInfo.matchLabel
        if (!matchLabels.isNullOrEmpty()) {
            matchSameItemLayout.visible()
            // At most three labels are shown, joined with " | ". For example, labels a, b, c and d
            // give "a | b | c".
            val first = matchLabels!![0].textShow
            var sameItemDesc = first.toString()
            if (matchLabels.size > 1) {
                val second = matchLabels[1].textShow
                sameItemDesc += " | $second"
            }
            if (matchLabels.size > 2) {
                val third = matchLabels[2].textShow
                sameItemDesc += " | $third"
            }
            findViewById<TextView>(ViewIds.matchSameTv).text = sameItemDesc
        }

        // The relation bar is rendered before the read check below, so the listener and timers are
        // set up from the same data.
        setRelationData(matchAiInfo)

        // 请求已有结果且已超时，上报已读
        val reqResultBo = matchAiInfo.reqResultBo
        if (reqResultBo != null) {
            // A result that is already above zero and flagged with isTimeOut equal to 1 is
            // reported as read right away, with no need to wait for the expiry message.
            if (reqResultBo.result > 0 && reqResultBo.isTimeOut == 1) {
                reportLikeRead()
            }
        }
    }

    /**
     * 提醒超时，上报已读
     */
    fun onRemindExpired() {
        // Expiry handling does nothing besides the read report.
        reportLikeRead()
    }

    /**
     * 上报已读
     */
    fun reportLikeRead() {
        // Nothing is sent without a bound result, a positive rlrId and a positive mUid. mUid
        // starts at 0, so it must be set first.
        val reqResultBo = matchAiInfo?.reqResultBo ?: return
        val rlrId = reqResultBo.rlrId
        // mUid is copied into a local, so the loader uses the value from the time of the call,
        // even if the field changes before the request runs.
        val mUid = this.mUid
        if (rlrId > 0 && mUid > 0) {
            requestWithoutOwner {
                setLoader {
                    MarsRepository.markLikeReqRead(mUid, rlrId)
                }
                setOnSuccess { data ->
                    Logger.log("reportLikeRead success")
                }
                setOnError { code, msg ->
                    Logger.log("reportLikeRead error： $code $msg")
                }
            }
        }
    }

    /**
     * 设置关系数据
     */
    private fun setRelationData(bo: IMMatchAiInfoBo) {
        Logger.log("setRelationData")
        bo.reqResultBo?.let {
            // The listener hears about the result before the bar is redrawn, and only when a
            // result exists.
            mRelationChangeListener?.onRelationChanged(it)
        }

        val likeLayout = findViewById<LinearLayout>(ViewIds.likeLayout)
        // The bar is hidden and both timers are cleared first. Each branch below then shows only
        // its own state, and repeated calls never stack messages.
        likeLayout.gone()
        handler.removeMessages(MSG_REMIND_COUNTDOWN_TICK)
        handler.removeMessages(MSG_REMIND_EXPIRED)
        bo.reqResultBo?.let { data ->

            val relation = data.relation
            // Mutual follow is checked before isLike, so it wins when both flags are set.
            if (relation.isTwo == 1) {
                Logger.log("已经相互关注")
                likeLayout.visible()
                // 已经相互关注
                val tvLikeTipText = findViewById<TextView>(ViewIds.tvLikeTipText)
                val tipsLayoutParams = tvLikeTipText.layoutParams as LinearLayout.LayoutParams
                // A wider right margin is used here than in the button states, because the button
                // is hidden.
                tipsLayoutParams.rightMargin = 12.dpToPx()
                tvLikeTipText.layoutParams = tipsLayoutParams
                val btnLike = findViewById<TextView>(ViewIds.btnLike)
                btnLike.gone()
                findViewById<TextView>(ViewIds.tvLikeTipText).text =
                    "恭喜你们关注成功，可以无限聊天了哦~"
            } else if (relation.isLike == 1) {
                // 我已经给对方笔芯，对方没有给我关注
                Logger.log("我已经给对方笔芯，对方没有给我关注")

                // Time is counted in whole seconds, which matches the sendTime, timeSetDiff and
                // timeSetOut arithmetic below.
                val currentTime = System.currentTimeMillis() / 1000

                if (data.sendTime > 0) {
                    if (data.sendTime + data.timeSetDiff > currentTime) {
                        // For example, sendTime 1000, timeSetDiff 300 and a current time of 1100
                        // leave 200 seconds, which shows as "3分钟". At 1300 or later, the remind
                        // button returns.
                        val expiredTime = data.sendTime + data.timeSetDiff - currentTime
                        setRemindLaterView(expiredTime)
                    } else {
                        showRemindButton()
                    }
                } else {
                    showRemindButton()
                }

                // The expiry is scheduled only while result is still 0. For example, sendTime
                // 1000, timeSetOut 600 and a current time of 1100 post the message after 500
                // seconds, which is 500000 ms.
                if (data.result == 0 && data.sendTime > 0) {
                    val timeOutTime = data.sendTime + data.timeSetOut
                    Logger.log("curTime=$currentTime, timeOutTime=$timeOutTime")
                    if (currentTime < timeOutTime) {
                        val timeoutDelay = timeOutTime - currentTime
                        Logger.log("设置超时提示: $timeoutDelay")
                        handler.sendEmptyMessageDelayed(
                            MSG_REMIND_EXPIRED,
                            timeoutDelay * 1000
                        )
                    }
                }
            } else {
                // Neither flag is set, so the follow button is offered.
                showFollowButton()
            }
        }
    }

    /**
     * 显示提醒按钮
     */
    fun showRemindButton() {
        val tvLikeTipText = findViewById<TextView>(ViewIds.tvLikeTipText)
        val tipsLayoutParams = tvLikeTipText.layoutParams as LinearLayout.LayoutParams
        tipsLayoutParams.rightMargin = 8.dpToPx()
        tvLikeTipText.layoutParams = tipsLayoutParams

        val btnLike = findViewById<TextView>(ViewIds.btnLike)
        // The remind and follow states share one button view. Each call resets its background,
        // text, visibility and click action.
        btnLike.setBackgroundResource(R.drawable.shape_3db9ff_16)
        findViewById<TextView>(ViewIds.tvLikeTipText).text = "提醒对方关注"
        findViewById<TextView>(ViewIds.btnLike).text = "提醒"
        findViewById<LinearLayout>(ViewIds.likeLayout).visible()
        findViewById<TextView>(ViewIds.btnLike).visible()
        findViewById<TextView>(ViewIds.btnLike).setOnQuickClickListener {
            sendLikeReq()
        }
    }

    /**
     * 显示关注按钮
     */
    fun showFollowButton() {
        val tvLikeTipText = findViewById<TextView>(ViewIds.tvLikeTipText)
        val tipsLayoutParams = tvLikeTipText.layoutParams as LinearLayout.LayoutParams
        tipsLayoutParams.rightMargin = 8.dpToPx()
        tvLikeTipText.layoutParams = tipsLayoutParams

        val btnLike = findViewById<TextView>(ViewIds.btnLike)
        // The click action is replaced, so the button now calls setLike instead of sendLikeReq.
        btnLike.setBackgroundResource(R.drawable.shape_ff78b6_16)
        findViewById<TextView>(ViewIds.tvLikeTipText).text = "关注可添加对方为好友哦"
        findViewById<TextView>(ViewIds.btnLike).text = "关注"
        findViewById<LinearLayout>(ViewIds.likeLayout).visible()
        findViewById<TextView>(ViewIds.btnLike).visible()
        findViewById<TextView>(ViewIds.btnLike).setOnQuickClickListener {
            setLike()
        }
    }

    private fun setRemindLaterView(it: Long) {
        Logger.log("setRemindLaterView: $it")
        findViewById<LinearLayout>(ViewIds.likeLayout).visible()
        // While the countdown runs, the button is hidden, so no new remind request can be sent
        // until it ends.
        findViewById<TextView>(ViewIds.btnLike).gone()
        findViewById<TextView>(ViewIds.tvLikeTipText).text = "我已经去提醒了哦，等我回复，或${
            formatDuration(it)
        }后再提醒"

        handler.removeMessages(MSG_REMIND_COUNTDOWN_TICK)
        // Any earlier tick is removed first, so exactly one tick is pending, one second ahead.
        handler.sendEmptyMessageDelayed(MSG_REMIND_COUNTDOWN_TICK, 1000)
    }

    /**
     * Anything above 60 seconds is shown in whole minutes, rounded down, so 119 gives "1分钟". 60 or
     * less is shown in seconds, so 60 gives "60秒".
     */
    fun formatDuration(seconds: Long): String {
        if (seconds > 60) {
            val minutes = seconds / 60
            return "${minutes}分钟"
        }
        return "${seconds}秒"
    }


    /**
     * 切换展开状态
     */
    fun toggle() {
        Logger.log("toggle: ${isExpanded()}")
        // The state comes from the parent's current top margin, so an animation still in progress
        // counts as collapsed until it reaches 0.
        if (isExpanded()) {
            // 收起
            packUp()
        } else {
            // 展开
            expand()
        }
    }

    fun refreshRelationData(
        showMatchResult: Boolean = false,
        showLikeToast: Boolean = false
    ) {
        // 查询关系数据并刷新显示
        requestWithoutOwner {
            setLoader {
                MarsRepository.getLikeReqResult(mUid)
            }
            setOnSuccess { data ->
                val originalInfo = matchAiInfo ?: return@setOnSuccess
                if (showMatchResult) {
                    // Both comparisons run before reqResultBo is overwritten, because each needs
                    // the old value next to the new one.
                    handleLikeResult(originalInfo.reqResultBo, data.data)
                }
                if (showLikeToast) {
                    showLikeToast(originalInfo.reqResultBo, data.data)
                }
                originalInfo.reqResultBo = data.data
                setRelationData(originalInfo)
            }
            setOnError { code, msg ->
                Logger.log("refreshRelationData: $code $msg")
            }
        }
    }

    /**
     * 发送提醒请求
     */
    fun sendLikeReq() {
        // The loading dialog is dismissed on both the success path and the error path.
        LoadingDialog.show()
        requestWithoutOwner {
            setLoader {
                MarsRepository.sendLikeReq(mUid)
            }
            setOnSuccess { reqResultData ->
                LoadingDialog.dismiss()
                matchAiInfo?.let {
                    // The new result is stored and redrawn. With a sendTime in the result, this
                    // normally shows the countdown state.
                    it.reqResultBo = reqResultData.data
                    setRelationData(it)
                }
                RemindLikeSuccessDialog(context).show()
            }
            setOnError { code, msg ->
                LoadingDialog.dismiss()
                if (msg != null) {
                    ToastUtils.show(context, msg)
                }
            }
        }
    }

    /**
     * 设置喜欢
     */
    fun setLike() {

        LoadingDialog.show()
        requestWithoutOwner {
            setLoader {
                // The like is set first, so the user info fetched after it, which is returned and
                // posted with the event, already counts the follow.
                SelfApiRequest.setLikeMars(mUid, 1)
                // The fetched user info is what the loader returns, and the success callback posts
                // it.
                val fetchMarsInfo = SelfApiRequest.fetchMarsInfo(mUid)
                fetchMarsInfo
            }
            setOnSuccess { data ->
                LiveEventBus.get("set_like", MarsEvent::class.java).post(
                    MarsEvent(
                        data.data,
                        true
                    )
                )
                LoadingDialog.dismiss()
                // The relation is reloaded, with toasts turned on, so the card and the toast
                // reflect the new follow state.
                refreshRelationData(showMatchResult = false, showLikeToast = true)
            }
            setOnError { code, msg ->
                LoadingDialog.dismiss()
                if (msg != null) {
                    ToastUtils.show(context, msg)
                }
            }
        }

    }

    /**
     * 关注结果提示
     */
    fun showLikeToast(
        old: IMMatchLikeReqResultBo?,
        data: IMMatchLikeReqResultBo
    ) {
        // A friend result takes priority. The second toast only shows when isLikeBe moves from 0
        // to 1, and a missing old result counts as 0.
        if (data.isFriend()) {
            ToastUtils.show(context, "恭喜你们相互关注成功，可以无限畅聊咯")
        } else if ((old?.relation?.isLikeBe ?: 0) == 0 && data.relation.isLikeBe == 1) {
            // 如果对方原本没关注我，现在关注了我
            ToastUtils.show(context, "对方给你关注了")
        }
    }

    /**
     * 展开
     */
    fun expand(duration: Long = 300) {
        Logger.log("expand: $matchInfoLayoutHeight")
        val parentLayout = this.parent as ViewGroup
        // The animation always starts from minus the current height, whatever the margin is now.
        // With a 200px card and 12dp equal to 36px, it runs from -236 to 0.
        ValueAnimator.ofInt(-matchInfoLayoutHeight, 0).apply {
            addUpdateListener {
                applyExpandMargin(parentLayout, it)
            }
            setDuration(duration)
            start()
        }
        // The callback receives isPacked as false when expanding and true when packing up,
        // together with the same duration.
        this.topMatchViewStatusCallback?.onExpandChanged(false, duration)
    }

    fun isExpanded(): Boolean {
        val parentLayout = this.parent as ViewGroup
        val layoutParams = parentLayout.layoutParams as LayoutParams
        // Any margin other than exactly 0, including a collapse that is only half done, counts as
        // not expanded.
        return layoutParams.topMargin == 0
    }

    /**
     * This only logs the size. Keeping the margin in step is handled by the listener on the inner
     * layout.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        Logger.log("onSizeChanged($w , $h)")
    }

    fun packUp(duration: Long = 300) {
        Logger.log("packUp: $matchInfoLayoutHeight")
        val parentLayout = this.parent as ViewGroup
        // The animation ends at minus the card's height plus 12dp, read at call time. A card laid
        // out with height 0 still moves up by 12dp.
        ValueAnimator.ofInt(0, -matchInfoLayoutHeight).apply {
            addUpdateListener {
                applyPackUpMargin(parentLayout, it)
            }
            setDuration(duration)
            start()
        }
        this.topMatchViewStatusCallback?.onExpandChanged(true, duration)
    }

    fun collapseIfExpanded() {
        if (isExpanded()) {
            packUp()
        }
    }

    /**
     * Receives every expand and pack-up with its animation duration. A zero duration means a jump
     * caused by a size change.
     */
    interface TopMatchViewStatusCallback {
        fun onExpandChanged(isPacked: Boolean, duration: Long)
    }


    /**
     * Called from setRelationData each time a non-null request result is rendered, including on
     * every countdown tick.
     */
    interface RelationChangeListener {
        fun onRelationChanged(bo: IMMatchLikeReqResultBo)

    }

    fun bindUserGroups(uid: Long, groups: List<UserGroupDataBo>?) {
        // A null list is treated as empty, which hides the whole groups row.
        val groupDataBos = groups ?: emptyList()
        if (groupDataBos.isEmpty()) {
            findViewById<LinearLayout>(ViewIds.userGroupLayout).gone()
        } else {
            findViewById<LinearLayout>(ViewIds.userGroupLayout).visible()
            // The "more" link opens the home page of the uid passed here, not mUid.
            findViewById<TextView>(ViewIds.userGroupMore).setOnQuickClickListener {
                UserHomePageActivity.startWithUid(it.context, uid)
            }
            // The first group is always shown when the list is not empty. Any groups after the
            // second are ignored.
            val userGroup1 = groupDataBos[0]
            findViewById<LinearLayout>(ViewIds.userGroupLayout1).visible()
            findViewById<TextView>(ViewIds.userGroupTv1).text =
                userGroup1.groupChatInfo.name.toString()
            val userGroupIv1 = findViewById<CircleImageView>(ViewIds.userGroupIv1)
            ImageLoaderUtils.loadGroupAvatar(userGroupIv1, userGroup1.groupChatInfo.avatar)
            findViewById<LinearLayout>(ViewIds.userGroupLayout1).setOnQuickClickListener {
                GroupChatActivity.startGroupChat(
                    it.context,
                    userGroup1.groupChatInfo
                )
            }

            if (groupDataBos.size > 1) {
                val userGroup2 = groupDataBos[1]
                findViewById<LinearLayout>(ViewIds.userGroupLayout2).visible()
                findViewById<TextView>(ViewIds.userGroupTv2).text =
                    userGroup2.groupChatInfo.name.toString()
                val userGroupIv2 = findViewById<CircleImageView>(ViewIds.userGroupIv2)
                ImageLoaderUtils.loadGroupAvatar(userGroupIv2, userGroup2.groupChatInfo.avatar)
                findViewById<LinearLayout>(ViewIds.userGroupLayout2).setOnQuickClickListener {
                    GroupChatActivity.startGroupChat(
                        it.context,
                        userGroup2.groupChatInfo
                    )
                }
            } else {
                // The second slot is hidden when there is only one group, so an earlier binding's
                // second group does not stay visible.
                findViewById<LinearLayout>(ViewIds.userGroupLayout2).gone()
            }
        }
    }
}
