/*
 * Shows the detail page of one group activity, with its cover, title, time, content, images,
 * creator, sign-up count and follower avatars, and lets the user follow or unfollow it. initView
 * reads groupId, role and actId from the intent and wires listeners and event-bus observers.
 * requestActInfo asks the view model to load the data, and the view model answers through
 * onGroupActInfoLoaded, onGroupActInfoError, onSetGroupActFollowSuccess or onError. The loaded
 * groupData, actData and followUsers are kept as fields and re-bound after each follow change.
 * actId must be read from the intent before requestActInfo runs; otherwise the load is sent with
 * id 0.
 */
package com.cyvaza.aichat.ui.activity.group

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.group.GroupActInfoBo
import com.cyvaza.aichat.data.bo.group.GroupActMediaBo
import com.cyvaza.aichat.data.bo.group.GroupChatInfoBo
import com.cyvaza.aichat.data.bo.group.GroupMemberInfoBo
import com.cyvaza.aichat.data.bo.group.SetGroupActFollowData
import com.cyvaza.aichat.data.bo.mars.MarsInfoBo
import com.cyvaza.aichat.data.bo.share.ShareGroupActDataBo
import com.cyvaza.aichat.data.sp.MarsInfoSp
import com.cyvaza.aichat.ui.activity.common.ShowImageActivity
import com.cyvaza.aichat.ui.activity.group.widget.GroupActStatusTextView
import com.cyvaza.aichat.ui.activity.zone.UserHomePageActivity
import com.cyvaza.aichat.widget.MarsAvatarView
import com.cyvaza.common.base.BaseVMActivity
import com.cyvaza.common.widget.CustomKeyboardLayout
import com.makeramen.roundedimageview.RoundedImageView
import com.wetoo.aichat.R

import de.hdodenhof.circleimageview.CircleImageView

import unnamed.GroupActDeleteEvent
import unnamed.GroupActEvent
import unnamed.GroupActInfoView
import unnamed.GroupActStatusBinder
import unnamed.GroupMemberManager
import unnamed.ImageLoaderUtils
import unnamed.JoinApplyGroupActHelper
import unnamed.JoinApplyGroupDialog
import unnamed.ListUtils
import unnamed.Logger
import unnamed.EventTracker
import unnamed.ScreenUtils
import unnamed.SessionManager
import unnamed.StatusBarUtils
import unnamed.UpdateGroupMemberInfoEvent
import unnamed.ViewIds
import unnamed.setGone
import unnamed.setOnQuickClickListener
import unnamed.setVisible
import unnamed.setupSimpleAdapter

class GroupActInfoActivity : BaseVMActivity<GroupActInfoView, GroupActInfoViewModel>(), GroupActInfoView {

    /**
     * groupId, role and actId come from intent extras in initView and stay 0 when an extra is
     * absent.
     */
    private var groupId: Long = 0
    private var role: Int = 0
    private var actId: Long = 0
    /**
     * Scroll distance in pixels over which the title text fades from transparent to opaque.
     */
    private var scrollFadeDistance = ListUtils.dpToPx(90)
    private var actData: GroupActInfoBo? = null
    private var groupData: GroupChatInfoBo? = null
    /**
     * Creator's user id, kept so the member-update observer can tell whether an update concerns
     * this creator.
     */
    private var actUserId: Long? = null
    /**
     * Holds the join dialog handed back by showFollowPanel, so keyboard height changes can be
     * forwarded to it; it stays null until a follow succeeds.
     */
    private var keyboardHandler: JoinApplyGroupDialog? = null
    /**
     * Local copy of the follower list, changed in place on follow and unfollow so the avatar row
     * can be redrawn without reloading.
     */
    private var followUsers: MutableList<MarsInfoBo> = ArrayList()

    override fun getViewModelClass(): Class<GroupActInfoViewModel> {
        return GroupActInfoViewModel::class.java
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_group_act_info_layout
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    override fun hasToolbar(): Boolean {
        return false
    }

    /**
     * The bundle is ignored; every input comes from fields filled in initView.
     */
    override fun initData(intent: Bundle?) {
        requestActInfo()
    }

    /**
     * Also used as the retry action of the error view, so it switches back to the loading state
     * before each request.
     */
    private fun requestActInfo() {
        showLoadingState()
        viewModel.loadGroupActInfo(actId)
    }

    /**
     * Called only from onGroupActInfoLoaded, after actData and groupData have been stored, so the
     * lambdas below can read those fields safely.
     */
    private fun bindActInfo(groupData: GroupChatInfoBo, actData: GroupActInfoBo) {
        ImageLoaderUtils.loadImageSimple(findViewById<RoundedImageView>(ViewIds.groupActAvatarIv), actData.image)
        ImageLoaderUtils.loadBlurred(findViewById<ImageView>(ViewIds.groupActBgIv), actData.image)
        findViewById<RoundedImageView>(ViewIds.groupActAvatarIv).setOnQuickClickListener {
            ShowImageActivity.showImageFromUrl(this@GroupActInfoActivity, actData.marsInfo?.idNum, actData.image)
        }
        findViewById<TextView>(ViewIds.titleTv).text = actData.title
        findViewById<TextView>(ViewIds.actTitleTv).text = actData.title
        findViewById<TextView>(ViewIds.actTimeTv).text = actData.startStopTimeText
        findViewById<TextView>(ViewIds.groupNameTv).text = groupData.name
        ImageLoaderUtils.loadGroupAvatar(findViewById<CircleImageView>(ViewIds.groupAvatarSmallIv), groupData.avatar)
        // Set before bindCreator so that a later member update for this user can be matched by the
        // observer registered in initView.
        actUserId = actData.uId
        // The member info may come back null if it is not cached yet; bindCreator is null-safe,
        // and the update_group_member_info observer re-binds it once the info arrives.
        bindCreator(GroupMemberManager.getMemberInfoOrFetch(actData.gId, actData.uId))
        findViewById<TextView>(ViewIds.actContentTv).text = actData.content
        findViewById<LinearLayout>(ViewIds.enterGroupLayout).setOnQuickClickListener {
            GroupChatActivity.startGroupChatWithId(this@GroupActInfoActivity, actData.gId)
        }
        findViewById<LinearLayout>(ViewIds.bottomOperationLayout).setOnQuickClickListener {
            // 空方法，只是为了消费底部的点击事件，防止下层view响应事件
        }
        bindFollowStatus()
        // The follow button and bottom bar are hidden only when the viewer created the activity
        // and it has not stopped; in every other case they are shown.
        if (!actData.isActCreater()) {
            findViewById<FrameLayout>(ViewIds.followActLayout).setVisible()
            findViewById<LinearLayout>(ViewIds.bottomOperationLayout).setVisible()
        } else {
            if (actData.isStoped()) {
                findViewById<FrameLayout>(ViewIds.followActLayout).setVisible()
                findViewById<LinearLayout>(ViewIds.bottomOperationLayout).setVisible()
            } else {
                findViewById<FrameLayout>(ViewIds.followActLayout).setGone()
                findViewById<LinearLayout>(ViewIds.bottomOperationLayout).setGone()
            }
        }
        // Tapping the sign-up count opens the list of interested users, passing share data built
        // from the already loaded group and activity.
        findViewById<TextView>(ViewIds.followActNumberTv).setOnQuickClickListener {
            val shareData = buildShareData()
            FollowGroupActUserActivity.start(this@GroupActInfoActivity, role, groupId, actId, shareData)
            EventTracker.reportGroupActInterestedUsersTap(actId)
        }
        // Copies mediaList into a non-null list, so a null or empty list becomes an empty adapter
        // and the RecyclerView is hidden below.
        val actMediaList = ArrayList<GroupActMediaBo>()
        if (ListUtils.isNotEmpty(actData.mediaList)) {
            actMediaList.addAll(actData.mediaList!!)
        }
        findViewById<RecyclerView>(ViewIds.actMediaRecyclerView).setupSimpleAdapter(R.layout.adapter_item_act_image_layout, actMediaList) {
            itemBindListener = { helper, item ->
                val imageView = helper.getView<RoundedImageView>(R.id.actImageIv)
                ImageLoaderUtils.loadImageSimple(imageView, item.url)
                imageView.setOnQuickClickListener {
                    // Opens a viewer over the whole media list, starting at the tapped item.
                    ShowImageActivity.showGroupImages(this@GroupActInfoActivity, this@GroupActInfoActivity.actData?.marsInfo?.idNum, actMediaList, item)
                }
                val ratio = item.width * 1.0f / item.height
                val layoutParams = imageView.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.width = getImageWidth()
                layoutParams.height = (getImageWidth() / ratio).toInt()
                imageView.layoutParams = layoutParams
            }
        }
        if (ListUtils.isNotEmpty(actMediaList)) {
            findViewById<RecyclerView>(ViewIds.actMediaRecyclerView).setVisible()
        } else {
            findViewById<RecyclerView>(ViewIds.actMediaRecyclerView).setGone()
        }
    }

    /**
     * Redraws the count label and the follow button from the current actData, so it has to run
     * after followNum or the relation flag changes.
     */
    private fun bindFollowStatus() {
        actData?.let {
            findViewById<TextView>(ViewIds.followActNumberTv).text = "${it.getFollowNumber()}人已报名"
            GroupActStatusBinder.bindActStatus(findViewById<TextView>(ViewIds.followActTv), findViewById<FrameLayout>(ViewIds.followActLayout), it, object : GroupActStatusTextView.OnActClickListener {
                override fun onClick(actData: GroupActInfoBo) {
                    // Taps on a stopped activity do nothing.
                    if (actData.isStoped()) {
                        return
                    }
                    // The toggle sends 0 to cancel an existing follow and 1 to follow; the server
                    // reply comes back in onSetGroupActFollowSuccess.
                    if (actData.isFollowed()) {
                        sendFollowChange(0, actData.garId)
                        EventTracker.reportGroupActInterestCancelTap(actData.garId)
                    } else {
                        sendFollowChange(1, actData.garId)
                        EventTracker.reportGroupActInterestTap(actData.garId)
                    }
                }
            })
        }
    }

    /**
     * Shows up to four avatars from the front of the list. Each slot is set to visible or gone on
     * every call because the list can shrink after an unfollow; with two users, slots 1 and 2 are
     * shown and slots 3 and 4 are hidden.
     */
    private fun bindFollowUsers(userList: List<MarsInfoBo>?) {
        if (userList.isNullOrEmpty()) {
            findViewById<FrameLayout>(ViewIds.followPartUserLayout).setGone()
            return
        }
        findViewById<FrameLayout>(ViewIds.followPartUserLayout).setVisible()
        val userNum = userList.size
        // This check is always true once the list is known to be non-empty, and slot 1 is shown.
        if (userNum > 0) {
            findViewById<CircleImageView>(ViewIds.followPartUserIv1).setVisible()
            ImageLoaderUtils.loadAvatar(findViewById<CircleImageView>(ViewIds.followPartUserIv1), userList[0].avatar)
        } else {
            findViewById<CircleImageView>(ViewIds.followPartUserIv1).setGone()
        }
        if (userNum > 1) {
            findViewById<CircleImageView>(ViewIds.followPartUserIv2).setVisible()
            ImageLoaderUtils.loadAvatar(findViewById<CircleImageView>(ViewIds.followPartUserIv2), userList[1].avatar)
        } else {
            findViewById<CircleImageView>(ViewIds.followPartUserIv2).setGone()
        }
        if (userNum > 2) {
            findViewById<CircleImageView>(ViewIds.followPartUserIv3).setVisible()
            ImageLoaderUtils.loadAvatar(findViewById<CircleImageView>(ViewIds.followPartUserIv3), userList[2].avatar)
        } else {
            findViewById<CircleImageView>(ViewIds.followPartUserIv3).setGone()
        }
        if (userNum > 3) {
            findViewById<CircleImageView>(ViewIds.followPartUserIv4).setVisible()
            ImageLoaderUtils.loadAvatar(findViewById<CircleImageView>(ViewIds.followPartUserIv4), userList[3].avatar)
        } else {
            findViewById<CircleImageView>(ViewIds.followPartUserIv4).setGone()
        }
    }

    private fun sendFollowChange(isFollow: Int, actId: Long) {
        viewModel.setGroupActFollow(isFollow, actId)
    }

    /**
     * Both the avatar and the name open the creator's home page, and with a null creator they
     * still pass a null profile.
     */
    private fun bindCreator(creator: GroupMemberInfoBo?) {
        findViewById<MarsAvatarView>(ViewIds.createGroupAvatarTv).bindMarsInfo(creator?.marsInfo)
        findViewById<TextView>(ViewIds.createGroupNameTv).text = creator?.marsInfo?.nickName

        findViewById<MarsAvatarView>(ViewIds.createGroupAvatarTv).setOnQuickClickListener {
            UserHomePageActivity.start(this@GroupActInfoActivity, creator?.marsInfo)
        }
        findViewById<TextView>(ViewIds.createGroupNameTv).setOnQuickClickListener {
            UserHomePageActivity.start(this@GroupActInfoActivity, creator?.marsInfo)
        }
    }

    private fun showFollowPanel(data: SetGroupActFollowData) {
        // The dialog is handed back through the callback and stored so that the keyboard listener
        // in initView can resize it.
        JoinApplyGroupActHelper.showOrLoadJoinDialog(this, groupId, data.role, actId) { dialog -> keyboardHandler = dialog }
    }

    /**
     * Fields are assigned before binding because bindFollowStatus and the click lambdas read
     * this.actData rather than the parameter.
     */
    override fun onGroupActInfoLoaded(groupData: GroupChatInfoBo, actData: GroupActInfoBo, followList: List<MarsInfoBo>) {
        this.groupData = groupData
        this.actData = actData
        showContentState()
        bindActInfo(groupData, actData)
        // followUsers is cleared and refilled, not replaced, so the list object kept by the
        // activity stays the same.
        this.followUsers.clear()
        this.followUsers.addAll(followList)
        bindFollowUsers(followList)
    }

    override fun onSetGroupActFollowSuccess(data: SetGroupActFollowData) {
        // The relation flag is updated first so that bindFollowStatus shows the new state; for
        // example, a follow moves followNum from 5 to 6 and opens the join panel, and an unfollow
        // moves it back to 5.
        actData?.relation?.isFollow = data.isFollow
        actData?.let {
            if (data.isFollow == 1) {
                it.followNum++
                showFollowPanel(data)
            } else {
                it.followNum--
            }
        }
        bindFollowStatus()
        // Tells other screens about the change, keyed by groupId and actId with the new isFollow
        // value.
        LiveEventBus.get("follow_group_act_event", GroupActEvent::class.java).post(GroupActEvent(groupId, actId, data.isFollow))
        // Every entry whose uId matches the logged-in user is removed, and the stored profile is
        // appended again only on a follow, so repeated toggles do not stack copies. The appended
        // user sits at the end and is not drawn if four others come first.
        val currentUserList = ArrayList<MarsInfoBo>()
        for (user in followUsers) {
            if (user.uId == SessionManager.getUserId()) {
                currentUserList.add(user)
            }
        }

        if (ListUtils.isNotEmpty(currentUserList)) {
            followUsers.removeAll(currentUserList)
        }
        if (data.isFollow == 1) {
            val loginMarsInfo = MarsInfoSp.getMarsInfo()
            loginMarsInfo?.let { followUsers.add(it) }
        }
        bindFollowUsers(followUsers)
    }

    override fun onGroupActInfoError(code: Int, msg: String?) {
        // For code 200803 the page posts a delete event instead of showing the error state; its
        // own observer in initView matches groupId and actId and closes the page. The toast is
        // shown in both cases.
        if (200803 == code) {
            LiveEventBus.get("delete_group_act_event", GroupActDeleteEvent::class.java).post(GroupActDeleteEvent(groupId, actId))
        } else {
            showErrorState()
        }
        showToast(msg.toString())
    }

    override fun initView() {
        // The toolbar is pushed below the status bar, and the scroll view sits below it plus a 56
        // dp toolbar height.
        val statusBarHeight = StatusBarUtils.getStatusBarHeight(this)
        findViewById<RelativeLayout>(ViewIds.toolbarLayout).layoutParams = ((findViewById<RelativeLayout>(ViewIds.toolbarLayout).layoutParams as ViewGroup.MarginLayoutParams)).apply {
            topMargin = statusBarHeight
        }
        findViewById<NestedScrollView>(ViewIds.nestedScrollView).layoutParams = (findViewById<NestedScrollView>(ViewIds.nestedScrollView).layoutParams as ViewGroup.MarginLayoutParams).apply {
            topMargin = statusBarHeight + ListUtils.dpToPx(56)
        }

        findViewById<ImageView>(ViewIds.backBtnIv).setOnQuickClickListener {
            finish()
        }
        findViewById<ImageView>(ViewIds.shareIconIv).setOnQuickClickListener {
            // Passes the current actData, which is null until the load finishes.
            ShareGroupActImageActivity.start(this, actData)
        }

        // The extras are read here, before initData triggers the load that needs actId.
        groupId = intent.getLongExtra(gidParamKey, 0)
        role = intent.getIntExtra(roleParamKey, 0)
        actId = intent.getLongExtra(garIdParamKey, 0)
        multiStateView?.errorView?.setOnQuickClickListener {
            requestActInfo()
        }

        // Closes this page when an activity with the same group and activity ids is deleted,
        // including the delete event this page posts for error 200803.
        LiveEventBus.get("delete_group_act_event", GroupActDeleteEvent::class.java).observe(this, {
            if (groupId == it.gid && actId == it.garId) {
                finish()
            }
        })

        LiveEventBus.get("update_group_member_info", UpdateGroupMemberInfoEvent::class.java).observe(this, { event ->
            if (groupId == event.gId && actUserId == event.memberInfo?.uId) {
                bindCreator(event.memberInfo)
            }
        })

        // Title alpha is scrollY divided by the fade distance, clamped to 0..1: with a distance of
        // 270 px, scrollY 135 gives 0.5, and anything past 270 gives 1.
        findViewById<NestedScrollView>(ViewIds.nestedScrollView).setOnScrollChangeListener { nestedScrollView: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            var fadeValue = 0.0f
            fadeValue = scrollY / scrollFadeDistance.toFloat()
            if (fadeValue > 1) {
                fadeValue = 1.0F
            }
            if (fadeValue < 0) {
                fadeValue = 0.0F
            }
            findViewById<TextView>(ViewIds.titleTv).alpha = fadeValue
        }

        val customKeyboardLayout = findViewById<CustomKeyboardLayout>(ViewIds.customKeyboardLayout)
        customKeyboardLayout.setKeyboardListener { isActive, keyboardHeight ->
            Logger.log("isActive = $isActive, keyboardHeight = $keyboardHeight")
            // Forwards the keyboard height to the join dialog, if one has been shown.
            keyboardHandler?.onKeyboardHeightChanged(keyboardHeight)
        }
    }

    /**
     * Only reached from the count tap wired in bindActInfo, so groupData and actData are already
     * set when it runs.
     */
    private fun buildShareData(): ShareGroupActDataBo {
        return ShareGroupActDataBo(groupId, "活动邀请", "我正在参与「${groupData?.name}」的“${actData?.title}”，邀请你一起参与～", groupData?.avatar)
    }

    override fun onError(code: Int, msg: String?) {
        showToast(msg.toString())
    }

    companion object {
        /**
         * Computed once when the class loads: the screen width minus 32 dp of side margin, used as
         * the width of every media item.
         */
        @JvmStatic
        private val imageMaxWidth = ScreenUtils.getScreenWidth() - ListUtils.dpToPx(32)

        @JvmStatic
        private val gidParamKey = "param_gid"

        @JvmStatic
        private val roleParamKey = "param_role"

        @JvmStatic
        private val garIdParamKey = "param_garid"

        @JvmStatic
        fun start(context: Context, role: Int, groupId: Long, actId: Long) {
            val intent = Intent(context, GroupActInfoActivity::class.java).apply {
                putExtra(gidParamKey, groupId)
                putExtra(roleParamKey, role)
                putExtra(garIdParamKey, actId)
            }
            context.startActivity(intent)
        }

        @JvmStatic
        fun startByActInfo(context: Context, actInfo: GroupActInfoBo) {
            val intent = Intent(context, GroupActInfoActivity::class.java).apply {
                putExtra(gidParamKey, actInfo.gId)
                // Here the role is not passed in: it is 3 when the activity's uId equals the
                // logged-in user id, and 0 otherwise.
                val role = if (actInfo.uId == SessionManager.getUserId()) 3 else 0
                putExtra(roleParamKey, role)
                putExtra(garIdParamKey, actInfo.garId)
            }
            context.startActivity(intent)
        }

        @JvmStatic
        fun getImageWidth(): Int {
            return imageMaxWidth
        }
    }
}
