/*
 * Shows a page of earlier group messages tied to one message and its sender, opened through start
 * with parcelable extras. initView reads the extras, builds the list and overlays and subscribes
 * to events, and fetchMessages asks the view model for older pages. As a ChatMessageView, the
 * activity exposes the group id, the sender uid and the dialog key, and it receives results in
 * onMessagesLoaded or onLoadFailed. Pages are prepended to one shared list, capped at
 * MAX_MESSAGE_COUNT, and pageKey and the list size decide whether scrolling to the top asks for
 * more. Event bus messages drive effect animations, media viewing and refreshes of the
 * special-follow view.
 */
package com.cyvaza.aichat.ui.activity.group

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.group.GroupMemberInfoBo
import com.cyvaza.aichat.data.bo.group.JoinGroupBo
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.cyvaza.aichat.data.db.IMUtils
import com.cyvaza.aichat.ui.activity.common.ShowMediaActivity
import com.cyvaza.aichat.widget.MarsAvatarView
import com.cyvaza.aichat.widget.SpecialFollowShowView
import com.cyvaza.common.base.BaseVMActivity
import com.opensource.svgaplayer.SVGAImageView
import com.wetoo.aichat.R

import unnamed.EventTracker
import unnamed.GroupVoiceLiveManager
import unnamed.ChatMessageView
import unnamed.IMMessageListAdapter
import unnamed.loadImageSimple
import unnamed.JsonUtils
import unnamed.Logger
import unnamed.AppContext
import unnamed.MarsRelationChangeEvent
import unnamed.MarsRelationManager
import unnamed.ChatImageAllEvent
import unnamed.MessageNavigator
import unnamed.SvgaAnimPlayer
import unnamed.ViewIds
import unnamed.setGone
import unnamed.setOnQuickClickListener
import unnamed.setVisible

class FilterGroupMessageActivity : BaseVMActivity<ChatMessageView, FilterGroupMessageViewModel>(), ChatMessageView{

    companion object {
        const val EXTRA_JOIN_GROUP_DATA = "param_join_group_data"
        const val EXTRA_GROUP_MEMBER_DATA = "param_group_member_data"
        const val EXTRA_MESSAGE_DATA = "param_message_data"

        /**
         * Upper bound on items kept in messageItems; once it is reached, scrolling no longer
         * requests pages and the top tip can show.
         */
        const val MAX_MESSAGE_COUNT = 100

        /**
         * joinGroupData is optional; without it joinGroupInfo stays null, so getFirstMsgId returns
         * null and isCurrentGroup matches only events whose groupId is also null.
         */
        fun start(
            context: Context,
            joinGroupData: JoinGroupBo?,
            groupMemberData: GroupMemberInfoBo,
            msgData: IMMessageBo
        ) {
            val intent = Intent(context, FilterGroupMessageActivity::class.java)
            if (joinGroupData != null) {
                intent.putExtra(EXTRA_JOIN_GROUP_DATA, joinGroupData)
            }
            intent.putExtra(EXTRA_GROUP_MEMBER_DATA, groupMemberData)
            intent.putExtra(EXTRA_MESSAGE_DATA, msgData)
            context.startActivity(intent)
        }
    }

    override fun getContentLayoutId(): Int = 0

    override fun getLayoutResId(): Int {
        return R.layout.activity_filter_group_message_layout
    }

    private var joinGroupInfo: JoinGroupBo? = null
    private var groupMember: GroupMemberInfoBo? = null
    private var currentMessage: IMMessageBo? = null
    private var giftAnimHelper: SvgaAnimPlayer? = null
    /**
     * Token from the latest load; null or empty means no earlier page, which stops paging and lets
     * the top tip show.
     */
    private var pageKey :String ?= null

    /**
     * Created by initMediaOverlay; while it is null, loadGroupBackground does nothing.
     */
    private var backgroundImageView: ImageView? = null

    override fun getViewModelClass(): Class<FilterGroupMessageViewModel> {
        return FilterGroupMessageViewModel::class.java
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The background comes from GroupVoiceLiveManager.joinGroupData, not from the
        // joinGroupInfo extra.
        loadGroupBackground()
        fetchMessages(true)
    }

    override fun applyEnterAnimation() {
        overridePendingTransition(R.anim.slide_bottom_in, R.anim.nothing)
    }

    override fun applyExitAnimation() {
        overridePendingTransition(R.anim.nothing, R.anim.slide_down)
    }

    /**
     * Returns the group id gId from the join data; isCurrentGroup compares against it.
     */
    override fun getFirstMsgId(): Long? {
        return joinGroupInfo?.groupChatInfo?.gId
    }

    /**
     * Returns the uId of the passed message's sender, used for relation lookup and matching
     * relation events.
     */
    override fun getLastMsgId(): Long? {
        return currentMessage?.sender?.uId
    }

    /**
     * playEffectFace uses this dialog key to ignore effects from other dialogs.
     */
    override fun getRoomId(): String? {
        return currentMessage?.dialogKey
    }

    private val messageAdapter: IMMessageListAdapter = IMMessageListAdapter()
    /**
     * The adapter holds this same list (set in initView), so every change here must be followed by
     * a notify call.
     */
    private val messageItems: MutableList<IMMessageBo> = mutableListOf()

    private fun scrollToBottom() {
        val mRecyclerView:RecyclerView = findViewById(ViewIds.msgRecyclerView)
        mRecyclerView.scrollToPosition(messageItems.size - 1)
    }

    private fun loadGroupBackground() {
        //设置背景为默认图片，or 获取接口背景图片
        val joinGroupData = GroupVoiceLiveManager.joinGroupData
        val groupBgImageUrl = joinGroupData?.getGroupBgImageUrl()
        // TextUtils.isEmpty is true for both null and "", so either case falls back to the default
        // drawable.
        if (TextUtils.isEmpty(groupBgImageUrl)) {
            backgroundImageView?.setImageResource(R.drawable.group_default_bg_1)
        } else {
            backgroundImageView?.let { mediaOverlayView ->
                groupBgImageUrl?.let {
                    mediaOverlayView.loadImageSimple(
                        groupBgImageUrl,
                        R.color.transparent,
                        R.color.transparent
                    )
                }
            }
        }
    }

    private fun refreshSpecialFollow() {
        // Looks up the relation for the sender's uid and pushes the result into the special-follow
        // view.
        val relation = MarsRelationManager.getRelationOrLoad(
            uid = getLastMsgId()
        )
        val mView:SpecialFollowShowView = findViewById(ViewIds.specialFollowShowView)
        mView.setData(relation)
    }

    /**
     * Hides both the loading and error overlays rather than showing a separate content view.
     */
    private fun showContent() {
        val mLoadLayout :FrameLayout = findViewById(ViewIds.loadingViewLayout)
        mLoadLayout.setGone()
        val mErrorLayout :FrameLayout = findViewById(ViewIds.errorViewLayout)
        mErrorLayout.setGone()
    }

    private fun showError() {
        val mLoadLayout :FrameLayout = findViewById(ViewIds.loadingViewLayout)
        mLoadLayout.setGone()
        val mErrorLayout :FrameLayout = findViewById(ViewIds.errorViewLayout)
        mErrorLayout.setVisible()
    }

    private fun showLoading() {
        val mLoadLayout :FrameLayout = findViewById(ViewIds.loadingViewLayout)
        mLoadLayout.setVisible()
        val mErrorLayout :FrameLayout = findViewById(ViewIds.errorViewLayout)
        mErrorLayout.setGone()
    }

    /**
     * Only a refresh shows the loading overlay; paging and the error-layout retry pass false and
     * keep the current screen.
     */
    private fun fetchMessages(isRefreshing: Boolean = false){
        if(isRefreshing){
            showLoading()
        }
        viewModel.loadPrevMessages(isRefreshing)
    }

    override fun initView() {
        EventTracker.reportGroupMessagesFilterPageShow()
        initMediaOverlay()

        if (intent.hasExtra(EXTRA_JOIN_GROUP_DATA)) {
            joinGroupInfo = intent.getParcelableExtra(EXTRA_JOIN_GROUP_DATA)
        }
        if (intent.hasExtra(EXTRA_GROUP_MEMBER_DATA)) {
            groupMember = intent.getParcelableExtra(EXTRA_GROUP_MEMBER_DATA)
        }
        if (intent.hasExtra(EXTRA_MESSAGE_DATA)) {
            // This is read after joinGroupInfo so the message's groupId can be overwritten with
            // gId, or null when no join data was passed.
            currentMessage = intent.getParcelableExtra(EXTRA_MESSAGE_DATA)
            currentMessage?.groupId = joinGroupInfo?.groupChatInfo?.gId
        }

        val mClearIv:ImageView = findViewById(ViewIds.closeBtnIv)
        mClearIv.setOnQuickClickListener {
            finish()
        }

        val mGroupMemberNameTv:TextView = findViewById(ViewIds.groupMemberNameTv)
        mGroupMemberNameTv.text = groupMember?.showNameText.toString()

        val mAvatarView:MarsAvatarView = findViewById(ViewIds.groupMemberAvatarView)
        mAvatarView.bindMarsInfo(groupMember?.marsInfo)
        // The border width is half of dpToPx(1), drawn in white.
        mAvatarView.setBorder(JsonUtils.dpToPx(1).toFloat() / 2F, AppContext.getColor(R.color.white))

        val manager = LinearLayoutManager(this)
        val mRecyclerView:RecyclerView = findViewById(ViewIds.msgRecyclerView)
        mRecyclerView.layoutManager = manager

        // Shares messageItems with the adapter instead of copying it.
        messageAdapter.items = messageItems
        mRecyclerView.adapter = messageAdapter

        //初始化动画
        val mAnimImageView:SVGAImageView = findViewById(ViewIds.animImageViewGift)
        giftAnimHelper = SvgaAnimPlayer(this, mAnimImageView)

        val mErrorLayout :FrameLayout = findViewById(ViewIds.errorViewLayout)
        // Retrying from the error layout skips the loading overlay; the error stays until a load
        // succeeds and calls showContent.
        mErrorLayout.setOnQuickClickListener {
            fetchMessages(false)
        }

        val mRecyclerView2:RecyclerView = findViewById(ViewIds.msgRecyclerView)
        mRecyclerView2.addOnScrollListener(object :RecyclerView.OnScrollListener(){
            // This runs on every scroll state change. For example, with 40 items, the first
            // visible position at 1 and a non-empty pageKey, another earlier page is requested.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                manager?.let {
                    val firstVisibleItemPosition: Int = manager.findFirstVisibleItemPosition()

                    Logger.debug("firstVisibleItemPosition: $firstVisibleItemPosition")

                    //到达顶部的处理
                    if(firstVisibleItemPosition <= 2){
                        //当前页数据未满100条
                        if(messageItems.size < MAX_MESSAGE_COUNT){
                            //下一页有数据的话,继续加载数据
                            if(!TextUtils.isEmpty(pageKey)){
                                Logger.debug("加载上一页数据")
                                fetchMessages(false)
                            }
                        }
                    }

                    // At position 0, the tip shows once the cap is reached or no earlier page
                    // exists; nothing here hides it again.
                    if(firstVisibleItemPosition == 0){
                        //没有下一页数据了,或者已经超过100条数据了,显示提示
                        if(messageItems.size >= MAX_MESSAGE_COUNT || TextUtils.isEmpty(pageKey)){
                            val mPageTipsTv:TextView = findViewById(ViewIds.pageTipsTv)
                            mPageTipsTv.setVisible()
                        }
                    }
                }
            }
        })

        refreshSpecialFollow()

        // 观察媒体消息
        MessageNavigator.observeChatImageAll(this) { event: ChatImageAllEvent ->
            onMediaClick(event)
        }

        //观察特效表情和mars关系更新通知
        LiveEventBus.get("play_effect_face_filter", IMMessageBo::class.java).observe(this) { message: IMMessageBo ->
            onEffectMessage(message)
        }
        LiveEventBus.get("mars_relation_change_key", MarsRelationChangeEvent::class.java).observe(this){
            onRelationChanged(it)
        }
    }

    /**
     * Inserts a center-cropped background image at index 0 and a tinted mask at index 1 of the
     * decor view, below its existing children. The early return stops a second insertion, and a
     * decor view that is not a ViewGroup leaves backgroundImageView null.
     */
    private fun initMediaOverlay() {
        if (backgroundImageView != null) return

        val root = window.decorView
        if (root is ViewGroup) {
            backgroundImageView = ImageView(this).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
            root.addView(
                backgroundImageView,
                0,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )

            val maskView = ImageView(this).apply {
                setImageResource(R.color.color0A121C_30)
            }
            root.addView(
                maskView,
                1,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
        }
    }

    override fun onDestroy() {
        // Animations are stopped and cleared before the activity finishes tearing down.
        giftAnimHelper?.stopAndClearAll()
        super.onDestroy()
    }

    /**
     * pageKey is replaced even when the page is empty. The list is not cleared here, so a refresh
     * also prepends. Older messages go in at index 0, and past the cap only the last balanceValue
     * messages of the page are kept. For example, with 80 items and 30 new ones, balanceValue is
     * 20 and subList(10, 30) adds 20, giving 100. At 100 items, balanceValue is 0 and nothing is
     * added.
     */
    override fun onMessagesLoaded(pageToken: String?, messages: List<IMMessageBo>?, isRefresh: Boolean) {
        pageKey = pageToken
        val sizeBefore = messageItems.size
        if(!messages.isNullOrEmpty()){
            IMUtils.updateShowTime(messages)

            if(messageItems.size + messages.size <= MAX_MESSAGE_COUNT){
                messageItems.addAll(0, messages)
            }else{
                val balanceValue = MAX_MESSAGE_COUNT - messageItems.size
                Logger.info("balanceValue = $balanceValue")
                messageItems.addAll(0, messages.subList(messages.size-balanceValue, messages.size))
            }
            Logger.info("mMessageItems.size = ${messageItems.size}")
        }

        if (isRefresh) {
            messageAdapter.notifyDataSetChanged()
            scrollToBottomDelayed()
        } else {
            // Counts the items actually inserted after capping, so the range notify matches the
            // list; it is 0 for an empty page or a full list.
            val addCount: Int? = messageItems.size - sizeBefore
            if (addCount != null && addCount > 0) {
                messageAdapter.notifyItemRangeInserted(0, addCount)
            }
        }

        // Runs whether or not messages arrived, hiding the loading and error overlays.
        showContent()
    }

    /**
     * Two null ids count as equal.
     */
    private fun isCurrentGroup(groupId: Long?): Boolean {
        return getFirstMsgId() == groupId
    }

    /**
     * An error is shown only when nothing has been loaded; with items already shown, a failure
     * leaves the screen as it is.
     */
    override fun onLoadFailed(code: Int, message: String, isRefresh: Boolean) {
        if (messageItems.isEmpty()) {
            showError()
        }
    }

    /**
     * Plays only effect-face messages from this page's dialog that carry animation data.
     */
    private fun playEffectFace(msg: IMMessageBo) {
        if (!TextUtils.equals(msg.dialogKey, getRoomId())) return
        if (!msg.isEffectFaceType()) return
        val animBo = msg.getAnimBo()
        if(animBo != null){
            giftAnimHelper?.playAnim(animBo, true)
        }
    }

    /**
     * Scrolls to the last item 100 ms later, posted through AppContext.
     */
    private fun scrollToBottomDelayed() {
        AppContext.postDelayed({ scrollToBottom() }, 100)
    }
    private fun onMediaClick(event: ChatImageAllEvent) {
        val groupId = event.groupId
        if (isCurrentGroup(groupId)) {
            // Opens the viewer with the whole loaded list and the clicked item, but only for
            // events from this group.
            ShowMediaActivity.openMessageImages(this, messageItems, event.item)
        }
    }

    private fun onEffectMessage(message: IMMessageBo) {
        playEffectFace(message)
    }

    /**
     * The special-follow view is refreshed only when the event's uid matches this page's sender
     * uid.
     */
    private fun onRelationChanged(sk: MarsRelationChangeEvent) {
        val currentUId = getLastMsgId()
        if(currentUId != null && currentUId == sk.uid){
            refreshSpecialFollow()
        }
    }

    override fun hasToolbar(): Boolean {
        return false
    }
}
