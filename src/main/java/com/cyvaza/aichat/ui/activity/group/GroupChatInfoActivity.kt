/*
 * Shows a group's profile screen: avatar, name, notice, labels, counters, a member preview and
 * per-user switches for push, subscription, join review and gift setting. The gid and role come
 * from the launching intent, and applyRoleLayout turns role into owner, manager and member flags,
 * sets the role-dependent entries and starts a full reload through the view model. Each view-model
 * LiveData result writes into the local fields (groupInfo, pushSet, subscribeState and others) and
 * then calls refresh methods that read those fields to set visibility, selection and text.
 * LiveEventBus events from other screens patch groupInfo in place when their group id matches gid,
 * and this screen posts its own events after quitting, disbanding or changing a setting.
 */
package com.cyvaza.aichat.ui.activity.group

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.group.ActRewardStatusBo
import com.cyvaza.aichat.data.bo.group.GroupChatInfoBo
import com.cyvaza.aichat.data.bo.group.GroupMemberInfoBo
import com.cyvaza.aichat.dialog.BaseScrollDialog
import com.cyvaza.aichat.ui.activity.common.ReportActivity
import com.cyvaza.aichat.ui.activity.group.adapter.GroupPartMemberAdapter
import com.cyvaza.aichat.ui.activity.mine.adapter.ShowGroupInfoLabelAdapter
import com.cyvaza.common.base.BaseVMActivity
import com.cyvaza.common.base.CommonConfirmDialog
import com.cyvaza.xuecheng.common.dialog.CommonListMoreDialog
import com.wetoo.aichat.R
import de.hdodenhof.circleimageview.CircleImageView
import unnamed.ChangeGroupAvatarEvent
import unnamed.GroupBgChangeEvent
import unnamed.ChangeGroupMarkNameEvent
import unnamed.GroupNameChangeEvent
import unnamed.DisbandGroupEvent
import unnamed.DisplayFormatUtil
import unnamed.EventTracker
import unnamed.GroupChatInfoMvpView
import unnamed.GroupChatSetCache
import unnamed.GroupLabelDialog
import unnamed.GroupMessageSender
import unnamed.GroupTagChangeEvent
import unnamed.ListUtils
import unnamed.LoadingDialog
import unnamed.NoticeEditedEvent
import unnamed.QuitGroupChatEvent
import unnamed.AppContext
import unnamed.SetGroupGiveGiftEvent
import unnamed.SetGroupPushEvent
import unnamed.SetGroupSubEvent
import unnamed.SpanTextBuilder
import unnamed.StatusBarUtils
import unnamed.TransferGroupMasterEvent
import unnamed.click
import unnamed.loadAvatar
import unnamed.loadBlurred
import unnamed.loadGroupAvatar
import unnamed.setCompoundDrawablesRes
import unnamed.setGone
import unnamed.setVisible
import unnamed.showDangerDialog

class GroupChatInfoActivity : BaseVMActivity<GroupChatInfoMvpView, GroupChatInfoViewModel>(), GroupChatInfoMvpView {

    companion object {
        private const val gidExtraKey = "param_gid"
        private const val roleExtraKey = "param_role"
        /**
         * Puts gid and role into the intent under the companion keys; initData reads them back
         * with getLongExtra and getIntExtra, so a missing extra becomes 0 for either value.
         */
        fun startGroupChatInfo(context: Context, gid: Long?, role: Int?) {
            val intent = Intent(context, GroupChatInfoActivity::class.java)
            intent.putExtra(gidExtraKey, gid)
            intent.putExtra(roleExtraKey, role)
            context.startActivity(intent)
        }

        /**
         * Builds a confirm dialog whose two buttons always get listeners; a null callback just
         * makes that button's listener do nothing. Callers pass the destructive action as
         * onCancelClick, so it is bound to the negative button labelled with cancelText.
         */
        fun createConfirmDialog(
            context: Context, titleText: String, contentText: String,
            okText: String, cancelText: String, onCancelClick: ((dialog: CommonConfirmDialog) -> Unit)? = null,
            onOkClick: ((dialog: CommonConfirmDialog) -> Unit)? = null
        ) = CommonConfirmDialog(context).apply {
            setDialogTitle(titleText)
            setContent(contentText)
            okText.let { setOkText(okText) }
            positiveListener = CommonConfirmDialog.ConfirmListener { onOkClick?.invoke(it) }
            setCancelText(cancelText)
            negativeListener = CommonConfirmDialog.ConfirmListener { onCancelClick?.invoke(it) }
        }
    }

    /**
     * Group id from the intent; 0 when the extra is absent. It is compared against the ids carried
     * by incoming bus events.
     */
    private var gid: Long = 0
    /**
     * Role code: applyRoleLayout treats 3 as owner, 2 as manager and any nonzero value as a
     * member; refreshNotice and refreshSubscribeVisibility also compare it numerically.
     */
    private var role = 0
    private var isMember = false
    private var memberAdapter: GroupPartMemberAdapter? = null
    /**
     * Follower count shown on screen. refreshGroupInfo reloads it from groupInfo, and the
     * subscribe result then moves it by one locally.
     */
    private var subscribeUserNum: Int = 0
    /**
     * Kept so onMasterTransferred can close a menu built for the old role.
     */
    private var moreDialog: CommonListMoreDialog? = null

    override fun getViewModelClass(): Class<GroupChatInfoViewModel> {
        return GroupChatInfoViewModel::class.java
    }

    override fun hasToolbar(): Boolean {
        return false
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_group_chat_info_layout
    }

    override fun initData(savedInstanceState: Bundle?) {

        // Role is applied right after reading the extras, and applyRoleLayout ends with reloadAll,
        // so the first data request starts from here.
        gid = intent.getLongExtra(gidExtraKey, 0)
        role = intent.getIntExtra(roleExtraKey, 0)
        applyRoleLayout()
    }

    override fun initView() {
        // The error view gets its own close button and, further down, a tap-to-retry handler that
        // calls reloadAll.
        setErrorLayout(R.layout.msv_error_view_back)
        multiStateView?.errorView?.apply {
            findViewById<View?>(R.id.errorCloseBtnTv)?.click { finish() }
        }
        findViewById<ImageView>(R.id.backBtnIv)?.click { finish() }
        findViewById<ImageView>(R.id.menuBtnIv)?.click {
            EventTracker.reportGroupInfoMoreTap(gid)
            showGroupMoreMenu()
        }
        findViewById<LinearLayout>(R.id.rewardNumLayout).run {
            click {
                EventTracker.reportGroupRewardBtnTap("group_info")
                // rewardStatus is whatever the reward LiveData last delivered, so it is null if
                // the tap comes before that result.
                GroupRewardActivity.start(this@GroupChatInfoActivity, gid, rewardStatus)
            }
        }

        // The header is drawn under the status bar, so the custom toolbar, the scroll view and the
        // avatar backdrop are each pushed down or stretched by the status bar height. For example,
        // with a 72 px status bar and 3 px per dp, the scroll view's top margin becomes 162 + 72 =
        // 234 px.
        val statusBarHeight = StatusBarUtils.getStatusBarHeight(this)
        findViewById<RelativeLayout>(R.id.toolbarLayout).run {
            val layoutParams = (this.layoutParams as ViewGroup.MarginLayoutParams)
            layoutParams.topMargin = statusBarHeight
            this.layoutParams = layoutParams
        }

        findViewById<NestedScrollView>(R.id.nestedScrollView).run {
            val layoutParams = (this.layoutParams as ViewGroup.MarginLayoutParams)
            layoutParams.topMargin = ListUtils.dpToPx(54) + statusBarHeight
            this.layoutParams = layoutParams
        }

        findViewById<FrameLayout>(R.id.groupAvatarBgLayout).run {
            val layoutParams = (this.layoutParams as ViewGroup.MarginLayoutParams)
            layoutParams.height = ListUtils.dpToPx(160) + statusBarHeight
            this.layoutParams = layoutParams
        }

        // 滚动时渐显顶部的小头像和标题
        val alphaDistanceDp = 200
        // Pixel distance over which the small avatar and title fade in.
        val alphaDistance = ListUtils.dpToPx(alphaDistanceDp)

        // 设置滚动监听器
        findViewById<NestedScrollView>(R.id.nestedScrollView)?.setOnScrollChangeListener { v: NestedScrollView, _: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            var alpha = scrollY.toFloat() / alphaDistance

            if (alpha > 1.0f) {
                alpha = 1.0f
            }
            if (alpha < 0.6f) {
                alpha = 0.0f
            }

            findViewById<CircleImageView>(R.id.groupAvatarSmallIv).setAlpha(alpha)
            findViewById<TextView>(R.id.titleTv).setAlpha(alpha)
        }

        memberAdapter = GroupPartMemberAdapter()
        findViewById<RecyclerView>(R.id.memberRecyclerView).adapter = memberAdapter

        multiStateView?.errorView?.click { reloadAll() }

        // The switch shows selected when pushSet is 0, so a tap asks for the opposite value: 0
        // becomes 1 and any other value becomes 0. The loading dialog stays up until
        // getPushSetting or getPushError dismisses it.
        findViewById<ImageView>(R.id.remindSwitchIv)?.click {
            LoadingDialog.show("")
            val setValue = if (pushSet == 0) 1 else 0
            viewModel.setGroupPush(setValue)
        }

        // subscribeState 0 means not following, so the tap requests 1 (follow) and reports a
        // follow tap; any other state requests 0 and reports an unfollow tap.
        findViewById<TextView>(R.id.subscribeBtnTv)?.click {
            LoadingDialog.show("")
            val setValue: Int
            if (subscribeState == 0) {
                EventTracker.reportGroupFollowTap(groupInfo?.gId, "groupInfo")
                setValue = 1
            } else {
                EventTracker.reportGroupUnfollowTap(groupInfo?.gId)
                setValue = 0
            }
            viewModel.setGroupSubscribe(setValue)
        }

        findViewById<RelativeLayout>(R.id.myNameInGroupLayout)?.click {
            EditMyNameInGroupActivity.start(
                this, gid,
                myMemberInfo?.nameMark, groupInfo?.avatar
            )
            EventTracker.reportGroupMyNicknameEditTap()
        }
        // The current role is passed on, so the activity list opens with the same permissions this
        // screen is using.
        findViewById<RelativeLayout>(R.id.groupActivtyLayout)?.click {
            GroupActListActivity.start(this, gid, role)
            EventTracker.reportGroupInfoActListTap(gid)
        }
        findViewById<RelativeLayout>(R.id.groupReceivedActivityMsgLayout)?.click {
            MyReceiveAttitudeMsgActivity.launch(this, gid)
            EventTracker.reportGroupInfoAttiListTap(gid)
        }
        // Does nothing until groupInfo has loaded, because the certification screen needs the full
        // info object.
        findViewById<TextView>(R.id.applyAuthTv)?.click {
            groupInfo?.let {
                EventTracker.reportGroupInfoCertificationApplyTap()
                GroupCertificationActivity.start(this, it)
            }
        }
        findViewById<RelativeLayout>(R.id.groupMemberNumberLayout)?.click {
            GroupChatMemberListActivity.start(this, gid, role, groupInfo)
        }
        findViewById<ImageView>(R.id.applyExamineSwitchIv)?.click {
            LoadingDialog.show("")
            // Selected means applyJoinSet is 0, so a tap sends 1 when it is 0 and 0 otherwise.
            val setValue = if (applyJoinSet == 0) 1 else 0
            viewModel.setGroupJoin(setValue)
        }
        findViewById<ImageView>(R.id.giveGiftSetIv)?.click {
            LoadingDialog.show("")
            // Gift switch is the reverse of the others: selected means giveGiftSet is 1, so a tap
            // sends 0 when it is 1 and 1 otherwise.
            val setValue = if (giveGiftSet == 1) 0 else 1
            viewModel.setGroupGiveGift(setValue)
        }

        observeEvents()
    }

    /**
     * All observers are bound to this activity's lifecycle through observe(this). Every handler
     * except certification checks the event's group id against gid before touching groupInfo.
     */
    private fun observeEvents() {
        LiveEventBus.get("edit_notice_success", NoticeEditedEvent::class.java)
            .observe(this) { aBoolean ->
                onNoticeEdited(aBoolean)
            }

        // 群头像修改成功
        LiveEventBus.get("change_group_avatar", ChangeGroupAvatarEvent::class.java)
            .observe(this) { integer ->
                onAvatarChanged(integer)
            }

        // 群认证提交成功
        LiveEventBus.get<Any>("submit_group_certification_success").observe(this) { integer ->
            onCertificationSucceeded(integer)
        }

        // 群聊名字修改成功
        LiveEventBus.get("change_group_name", GroupNameChangeEvent::class.java).observe(this) {
            onGroupNameChanged(it)
        }

        // 背景
        LiveEventBus.get("change_group_bg_key", GroupBgChangeEvent::class.java)
            .observe(this) {
                onBgChanged(it)
            }

        // 修改群昵称
        LiveEventBus.get(
            "change_group_mark_name", ChangeGroupMarkNameEvent::class.java
        ).observe(this) {
            onMarkNameChanged(it)
        }

        LiveEventBus.get("group_tag_change_key", GroupTagChangeEvent::class.java).observe(this) {
            onGroupTagChanged(it)
        }
        LiveEventBus.get("transfer_group_master_key", TransferGroupMasterEvent::class.java)
            .observe(this) {
                onMasterTransferred(it)
            }
    }

    /**
     * Replaces the stored tags and rebuilds the label row from them.
     */
    private fun onGroupTagChanged(event: GroupTagChangeEvent) {
        if (event.groupId == gid) {
            groupInfo?.tagList = event.tags
            refreshLabels()
        }
    }

    /**
     * A role change invalidates the more-menu items, so an open menu is closed first. A null role
     * in the event leaves role untouched and skips the reload.
     */
    private fun onMasterTransferred(event: TransferGroupMasterEvent) {
        if (event.gid == gid) {
            if (moreDialog != null) {
                if (moreDialog!!.isShowing) {
                    moreDialog?.dismiss()
                }
            }
            event.role?.let {
                this.role = it
                // applyRoleLayout calls reloadAll, so a transfer also refreshes the whole screen
                // from the server.
                applyRoleLayout()
            }
        }
    }

    private fun onNoticeEdited(it: NoticeEditedEvent) {
        if (it.groupId != null && it.groupId == gid) {
            refreshNotice(it.notice)

        }
    }

    /**
     * An empty or null url is ignored, so the avatar is never cleared through this event. When
     * groupInfo is still null the refresh runs with null and the views receive null values.
     */
    private fun onAvatarChanged(it: ChangeGroupAvatarEvent) {
        if (it.groupId != null && it.groupId == gid && !it.url.isNullOrEmpty()) {
            groupInfo?.avatar = it.url.toString()
            refreshGroupInfo(groupInfo)
        }
    }

    /**
     * No group id check: any certification success posted on the bus marks this screen's group as
     * status 2 and redraws the badge and apply button.
     */
    private fun onCertificationSucceeded(it: Any?) {
        groupInfo?.authStatus = 2
        refreshAuthStatus(groupInfo)
    }

    private fun onGroupNameChanged(it: GroupNameChangeEvent) {
        if (it.groupId != null && it.groupId == gid) {
            groupInfo?.name = it.name.toString()
            refreshGroupInfo(groupInfo)
        }
    }

    /**
     * Stores the new background on groupInfo only; nothing on this screen is redrawn from it here.
     */
    private fun onBgChanged(editPhotoEvent: GroupBgChangeEvent) {
        if (editPhotoEvent.groupId != null && editPhotoEvent.groupId == gid && !editPhotoEvent.bgImage.isNullOrEmpty()) {
            groupInfo?.bgImage = editPhotoEvent.bgImage.toString()
        }
    }

    private fun onMarkNameChanged(editGroupMarkNameEvent: ChangeGroupMarkNameEvent) {
        if (editGroupMarkNameEvent.gId != null && editGroupMarkNameEvent.gId == gid) {
            myMemberInfo?.nameMark = editGroupMarkNameEvent.markNameText
            refreshMyNameInGroup()
        }
    }

    private fun refreshMyNameInGroup() {
        // Shows an empty string until the self-member result arrives; after that it shows nameMark
        // converted with toString.
        findViewById<TextView>(R.id.myNameInGroupTv).text =
            if (myMemberInfo != null) myMemberInfo?.nameMark.toString() else ""
    }

    /**
     * Shows the loading state first; getInfoError swaps in the error view and a group info result
     * restores content.
     */
    private fun reloadAll() {
        showLoadingState()
        viewModel.getGroupInfoData()
    }

    /**
     * Local copies of the group settings, seeded with defaults and overwritten by each group info
     * result and setting response. Each refresh method reads them to set its switch state.
     */
    private var applyJoinSet = 0
    private var giveGiftSet = 1
    private var pushSet = 1

    private var subscribeState: Int = 1
    private fun refreshSubscribeUserNum() {
        // Clamps to zero so an unfollow at 0 followers shows 0, not -1.
        if (subscribeUserNum < 0) {
            subscribeUserNum = 0
        }
        findViewById<TextView>(R.id.subscribeUserNumTv).text =
            DisplayFormatUtil.formatIntCount(subscribeUserNum).toString()
    }

    /**
     * Reads the button's isSelected rather than subscribeState, so callers must set or flip
     * isSelected before calling: selected shows the followed label with no icon, unselected shows
     * the follow label with the add icon.
     */
    private fun refreshSubscribeButton() {
        if (findViewById<TextView?>(R.id.subscribeBtnTv) == null) {
            return
        }
        if (findViewById<TextView>(R.id.subscribeBtnTv).isSelected) {
            findViewById<TextView?>(R.id.subscribeBtnTv)?.text = "已关注"
            findViewById<TextView?>(R.id.subscribeBtnTv)?.setCompoundDrawablesRes(0)
        } else {
            findViewById<TextView?>(R.id.subscribeBtnTv)?.text = "关注"
            findViewById<TextView?>(R.id.subscribeBtnTv)?.setCompoundDrawablesRes(
                R.drawable.create_group_act_add_ic
            )
        }
    }

    override fun initListeners() {
        super.initListeners()
        // Each group info result persists the info, leaves the loading state and refreshes the
        // copied settings; when groupChatSet is null, subscribeState and pushSet keep their
        // earlier values.
        viewModel.getGroupInfoLiveData().observe2 {
            saveGroupInfo(it)
            showContentState()
            groupInfo = it
            val bo = it!!.groupChatSet
            if (bo != null) {
                subscribeState = bo.subSet ?: 0
                pushSet = bo.pushSet ?: 1
            }
            // These come from the top-level info, not from groupChatSet, and are copied before
            // refreshGroupInfo so the switches read the new values.
            this.applyJoinSet = it.applyJoinSet
            this.giveGiftSet = it.giveGiftSet

            refreshGroupInfo(it)
        }

        viewModel.getActRewardLiveData().observe2 {
            this.rewardStatus = it
            // Displays the voucher text from the reward status; a null status sets the text to
            // null.
            findViewById<TextView>(R.id.rewardNumTv).text = it?.getGroupAllVoucherNumText()

        }

        viewModel.getMembersLiveData().observe2 {
            memberAdapter?.setNewData(it)
        }

        viewModel.getSelfMemberLiveData().observe2 {
            myMemberInfo = it
            refreshMyNameInGroup()
        }

        viewModel.getInfoError().observe2 {
            showErrorState()
        }

        // Posts the quit event with gid so other screens can react, then closes this screen.
        viewModel.getQuitResult().observe2 {
            LiveEventBus.get("quit_group_chat_event", QuitGroupChatEvent::class.java)
                .post(QuitGroupChatEvent(gid))
            LoadingDialog.dismiss()
            finish()
        }

        viewModel.getQuitError().observe2 {
            LoadingDialog.dismiss()
            showToast(it)
        }

        // Same flow as quitting, but posts the disband event.
        viewModel.getDisbandResult().observe2 {
            LiveEventBus.get("disband_group", DisbandGroupEvent::class.java)
                .post(DisbandGroupEvent(gid))
            LoadingDialog.dismiss()
            finish()
        }

        viewModel.getDisbandError().observe2 {
            LoadingDialog.dismiss()
            showToast(it)
        }

        // The view's selection is flipped rather than re-derived from applyJoinSet, so it stays
        // correct only if it matched the old value before the request.
        viewModel.getJoinState().observe2 {
            applyJoinSet = it
            LoadingDialog.dismiss()
            findViewById<ImageView?>(R.id.applyExamineSwitchIv)?.let { iv ->
                iv.isSelected = !iv.isSelected
            }
        }

        viewModel.getJoinError().observe2 {
            LoadingDialog.dismiss()
            showToast(it.toString())
        }

        // Writes the new gift value to groupInfo and saves the whole info again, so the stored
        // copy matches the switch before the event goes out.
        viewModel.getGiftSent().observe2 {
            groupInfo?.giveGiftSet = it
            giveGiftSet = it
            LoadingDialog.dismiss()
            findViewById<ImageView?>(R.id.giveGiftSetIv)?.let { iv ->
                iv.isSelected = !iv.isSelected
            }
            saveGroupInfo(groupInfo)

            LiveEventBus.get("set_group_give_gift_event", SetGroupGiveGiftEvent::class.java)
                .post(SetGroupGiveGiftEvent(gid, it))
        }

        viewModel.getGiftError().observe2 {
            LoadingDialog.dismiss()
            showToast(it.toString())
        }

        // Updates the shared GroupChatSetCache and posts the new value before flipping the switch,
        // so other screens see the change even if the switch view is gone.
        viewModel.getPushSetting().observe2 {
            pushSet = it
            GroupChatSetCache.updatePushSet(gid, pushSet)
            LiveEventBus.get(
                "set_group_push_event", SetGroupPushEvent::class.java
            ).post(
                SetGroupPushEvent(gid, pushSet)
            )
            LoadingDialog.dismiss()
            findViewById<ImageView?>(R.id.remindSwitchIv)?.let { iv ->
                iv.isSelected = !iv.isSelected
            }
        }

        viewModel.getPushError().observe2 {
            LoadingDialog.dismiss()
            showToast(it.toString())
        }

        // Either field of the response may be null, in which case the matching local value and
        // groupInfo entry stay as they were. The toast and both bus events then use whatever
        // subscribeState and pushSet hold.
        viewModel.getSubscribeSetting().observe2 {
            it!!.subSet?.let { subSet ->
                this.subscribeState = subSet
                groupInfo?.setGroupChatSubSetData(subSet)
            }
            it.pushSet?.let { pushSet ->
                this.pushSet = pushSet
                groupInfo?.setGroupChatPushSetData(pushSet)
            }
            if (subscribeState == 1) {
                showToast("关注成功")
            } else {
                showToast("已取消关注")
            }
            GroupChatSetCache.updateSubSet(gid, subscribeState)

            LiveEventBus.get("set_group_sub_event", SetGroupSubEvent::class.java)
                .post(SetGroupSubEvent(gid, subscribeState))

            LiveEventBus.get("set_group_push_event", SetGroupPushEvent::class.java).post(
                SetGroupPushEvent(gid, pushSet)
            )

            LoadingDialog.dismiss()
            // Flips the button's selection and then redraws its label, since
            // refreshSubscribeButton reads isSelected.
            findViewById<TextView?>(R.id.subscribeBtnTv)?.let { tv ->
                tv.isSelected = !tv.isSelected
            }
            refreshSubscribeButton()
            // refreshGroupInfo resets subscribeUserNum from groupInfo, so the ±1 below must come
            // after it or it would be overwritten.
            refreshGroupInfo(groupInfo)

            // For example, a stored count of 10 shows 11 after following and 9 after unfollowing.
            if (subscribeState == 1) {
                subscribeUserNum += 1
            } else {
                subscribeUserNum -= 1
            }
            refreshSubscribeUserNum()

        }

        viewModel.getSubscribeError().observe2 {
            LoadingDialog.dismiss()
            showToast(it.toString())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result from the member list that carries the refresh flag triggers a
        // reload. The reload skips showLoadingState, so the current content stays visible while it
        // runs.
        if (resultCode != RESULT_OK) {
            return
        }
        if (requestCode == GroupChatMemberListActivity.getRequestCode() && data != null &&
            data.getBooleanExtra(GroupChatMemberListActivity.getRefreshKey(), false)
        ) {
            viewModel.getGroupInfoData()
        }
    }

    private fun showQuitGroupConfirm() {
        // The lambda is passed as onCancelClick, so the quit request runs from the dialog's second
        // button; the first button only closes.
        val dialog = createConfirmDialog(
            this, "退出基地",
            "退出后，将失去你的嘉宾位",
            "取消", "悄悄退出", {
                LoadingDialog.show("")
                viewModel.quitGroup()
            }
        )

        dialog.show()
    }

    private fun showDisbandConfirm() {
        // As with quitting, the disband call sits on the negative button and the positive one
        // reports a cancel. The style calls below swap backgrounds and colours so the negative
        // button looks like the primary action.
        val dialog = createConfirmDialog(
            this, "解散基地",
            "确定狠心解散基地？", "后悔了", "确定解散", {
                EventTracker.reportGroupDisbandConfirmOkTap()
                LoadingDialog.show("")
                viewModel.disbandGroup()
            }, {
                EventTracker.reportGroupDisbandConfirmCancelTap()
            }
        )

        dialog.setOkBackground(R.drawable.dialog_shape_btn_cancel)
        dialog.setOkTextColor(AppContext.getColor(R.color.color565C67))
        dialog.setOkTypeface(Typeface.DEFAULT)
        dialog.setCancelBackground(R.drawable.shape_ff6d82_corner_100)
        dialog.setCancelTextColor(AppContext.getColor(R.color.white))
        dialog.show()
    }

    /**
     * Last reward status from the view model, passed to the reward screen.
     */
    private var rewardStatus: ActRewardStatusBo? = null
    /**
     * The current user's member entry, source of the in-group nickname.
     */
    private var myMemberInfo: GroupMemberInfoBo? = null

    /**
     * Last loaded group info. Bus events mutate it in place and refreshGroupInfo and the click
     * handlers read it.
     */
    private var groupInfo: GroupChatInfoBo? = null

    /**
     * Builds a new label adapter and click handler on every call. The show-all button appears only
     * with more than 4 tags, and the whole row is hidden when the list is empty or null.
     */
    private fun refreshLabels() {
        val tagList = groupInfo?.tagList
        if (ListUtils.isNotEmpty(tagList)) {
            findViewById<RelativeLayout>(R.id.groupLabelLayout).setVisible()
            val adapter = ShowGroupInfoLabelAdapter()
            findViewById<RecyclerView>(R.id.groupLabelRecyclerView).adapter = adapter
            adapter.setLabels(tagList)
            findViewById<ImageView>(R.id.lookGroupMoreLabelIv).click {
                EventTracker.reportGroupInfoTagsShowAllTap()
                GroupLabelDialog(this, tagList!!).show()
            }
            if (tagList!!.size > 4) {
                findViewById<ImageView>(R.id.lookGroupMoreLabelIv).setVisible()
            } else {
                findViewById<ImageView>(R.id.lookGroupMoreLabelIv).setGone()
            }
        } else {
            findViewById<RelativeLayout>(R.id.groupLabelLayout).setGone()
        }
    }

    /**
     * Redraws the whole header and info area from info and then the role- and setting-dependent
     * parts. A null info clears text fields but leaves subscribeUserNum unchanged.
     */
    private fun refreshGroupInfo(info: GroupChatInfoBo?) {
        if (info != null) {
            subscribeUserNum = info.subscribeUserNum
        }

        findViewById<CircleImageView?>(R.id.groupAvatarIv)?.let {
            it.loadGroupAvatar(info?.avatar)
        }

        findViewById<CircleImageView?>(R.id.groupAvatarSmallIv)?.let {
            it.loadAvatar(info?.avatar)
        }

        findViewById<ImageView?>(R.id.groupAvatarBgIv111)?.let {
            it.loadBlurred(info?.avatar)
        }

        findViewById<TextView?>(R.id.titleTv)?.text = info?.name
        findViewById<TextView?>(R.id.groupNameTv)?.text = info?.name
        findViewById<TextView?>(R.id.groupIdTv)?.text = info?.getGIdNumText()
        findViewById<TextView?>(R.id.groupMemberNumberTv)?.text = info?.getMemberNumText()
        // refreshNotice also writes the notice back into groupInfo.announcement, which the notice
        // entry reads on tap.
        refreshNotice(info?.getNoticeText())

        findViewById<TextView>(R.id.msgTotalNumTv).text =
            DisplayFormatUtil.formatNumber(info?.msgTotalNum).toString()
        findViewById<TextView>(R.id.activeNumTv).text = info?.getActiveDayNum()



        // The school badge is shown only when school is present, and its text is reset to empty
        // otherwise.
        val school = info?.school
        var schoolName = ""
        if (school != null) {
            findViewById<TextView>(R.id.schoolAuthTv).setVisible()
            schoolName = school.name
        } else {
            findViewById<TextView>(R.id.schoolAuthTv).setGone()
        }
        findViewById<TextView>(R.id.schoolAuthTv).text = schoolName

        // The click handler captures this info's avatar and is re-registered on every refresh.
        findViewById<CircleImageView?>(R.id.groupAvatarIv)?.click {
            ShowGroupAvatarActivity.start(
                this@GroupChatInfoActivity,
                info?.avatar,
                gid,
                groupInfo?.gIdNum,
                role
            )
        }

        // Non-members still get the push row when subscribed; refreshRemindSwitch uses this flag.
        val subSet = info?.isSubscribe() ?: false

        refreshAuthStatus(info)
        refreshRemindSwitch(subSet)
        refreshSubscribeVisibility()
        refreshApplyExamineSwitch()
        refreshGiveGiftSwitch()
        refreshSubscribeUserNum()
        refreshLabels()

    }

    /**
     * The name gets the verified badge only when isAuthSuccess holds; everyone sees that badge,
     * but the apply-certification button is for role 3 only and is shown with text, colour and
     * background taken from info.
     */
    private fun refreshAuthStatus(info: GroupChatInfoBo?) {
        if (info != null) {
            findViewById<TextView>(R.id.groupNameTv).let { groupNameTv ->
                if (info.isAuthSuccess()) {
                    groupNameTv.setCompoundDrawablesRes(right = R.drawable.group_auth_v_ic)
                } else {
                    groupNameTv.setCompoundDrawablesRes(right = 0)

                }
            }

        } else {
            findViewById<TextView>(R.id.groupNameTv).setCompoundDrawablesRes(right = 0)
        }

        if (role != 3) {
            findViewById<TextView>(R.id.applyAuthTv)?.setGone()
            return
        }

        if (info != null) {
            findViewById<TextView>(R.id.applyAuthTv)?.setVisible()
            findViewById<TextView>(R.id.applyAuthTv)?.text = info.getAuthStatusText()
            findViewById<TextView>(R.id.applyAuthTv)?.setTextColor(
                AppContext.getColor(
                    info.getAuthStatusTextColorId()
                )
            )
            findViewById<TextView?>(R.id.applyAuthTv)?.setBackgroundResource(info.getAuthStatusTextBgId())
        } else {
            findViewById<TextView>(R.id.applyAuthTv)?.setGone()
        }
    }

    /**
     * Owners (role 3) don't get a follow button; every lower role does. Its selection is set from
     * subscribeState before the label is drawn.
     */
    private fun refreshSubscribeVisibility() {
        if (role < 3) {
            findViewById<TextView>(R.id.subscribeBtnTv)?.setVisible()
        } else {
            findViewById<TextView>(R.id.subscribeBtnTv)?.setGone()
        }
        findViewById<TextView>(R.id.subscribeBtnTv)?.isSelected =
            subscribeState == 1

        refreshSubscribeButton()
    }

    /**
     * Push row is visible for any member role, or for a non-member who follows the group.
     */
    private fun refreshRemindSwitch(subSet: Boolean) {
        if (role > 0) {
            findViewById<RelativeLayout?>(R.id.setPushLayout)?.setVisible()
        } else if (subSet) {
            findViewById<RelativeLayout?>(R.id.setPushLayout)?.setVisible()
        } else {
            findViewById<RelativeLayout?>(R.id.setPushLayout)?.setGone()
        }
        findViewById<ImageView?>(R.id.remindSwitchIv)?.isSelected = (pushSet == 0)
    }

    /**
     * Only owners see the gift and join-review rows; the switch state is still set for everyone.
     */
    private fun refreshGiveGiftSwitch() {
        findViewById<RelativeLayout?>(R.id.giveGiftSetLayout)?.let {
            if (role == 3) {
                it.setVisible()
            } else {
                it.setGone()
            }
        }
        findViewById<ImageView?>(R.id.giveGiftSetIv)?.isSelected =
            (giveGiftSet == 1)
    }

    private fun refreshApplyExamineSwitch() {
        findViewById<RelativeLayout?>(R.id.setApplyExamineLayout)?.let {
            if (role == 3) {
                it.setVisible()
            } else {
                it.setGone()
            }
        }
        findViewById<ImageView?>(R.id.applyExamineSwitchIv)?.isSelected =
            (applyJoinSet == 0)
    }

    /**
     * An empty notice is replaced by one of two fallback texts: managers and owners (role > 1) get
     * one, everyone else the other. The placeholder token is swapped for the notice icon. The real
     * notice, or an empty string, is saved to groupInfo.announcement so the fallback text is never
     * treated as a notice.
     */
    private fun refreshNotice(notice: String?) {
        val noteText =
            "#notice#  ${
                if (TextUtils.isEmpty(notice)) {
                    if (role > 1) {
                        "每个用户进来都会置顶公告，能不能留住他们公告很重要"
                    } else {
                        "基地管理层太懒了，啥也没写"
                    }
                } else {
                    notice
                }
            }"
        val spanBuilder = SpanTextBuilder(noteText)
        spanBuilder.replaceWithDrawable("#notice#", getDrawable(R.drawable.group_info_notice_ic))
        findViewById<TextView?>(R.id.groupNoticeTv)?.text = spanBuilder.build()
        if (!TextUtils.isEmpty(notice)) {
            groupInfo?.announcement = notice!!
        } else {
            groupInfo?.announcement = ""
        }
    }

    /**
     * Implements GroupChatInfoMvpView by returning the gid from the intent.
     */
    override fun getGroupId(): Long {
        return gid
    }

    private var isOwner = false
    private var isManager = false
    /**
     * Runs on start and on each master transfer. The adapter calls are skipped while memberAdapter
     * is null.
     */
    private fun applyRoleLayout() {
        memberAdapter?.role = role
        memberAdapter?.groupId = gid

        isOwner = role == 3
        isManager = role == 2
        isMember = role != 0
        if (isMember) {
            findViewById<RelativeLayout>(R.id.myNameInGroupLayout).setVisible()
        } else {
            findViewById<RelativeLayout>(R.id.myNameInGroupLayout).setGone()
        }

        refreshNoticeEntry()

        // Every role change ends in a full reload, including the loading state.
        reloadAll()// 重新加载

    }

    /**
     * Managers and owners open the notice editor with the current announcement; others get a toast
     * when it is empty or a read-only dialog otherwise.
     */
    private fun refreshNoticeEntry() {
        if (isManager || isOwner) {
            findViewById<RelativeLayout>(R.id.groupNoticeLayout)?.click {
                EditGroupNoticeActivity.start(this, gid, groupInfo?.announcement)
            }
        } else {
            findViewById<RelativeLayout>(R.id.groupNoticeLayout)?.click {

                val notice = groupInfo?.announcement
                if (TextUtils.isEmpty(notice)) {
                    showToast("暂无公告")
                } else {
                    showNotice(notice!!)
                }
            }
        }

        if (isOwner) {
            findViewById<ImageView>(R.id.groupEditIv)?.setVisible()
            findViewById<ImageView>(R.id.groupEditIv)?.click {
                ChangeGroupInfoActivity.start(
                    this, gid, role, groupInfo
                )
            }
        } else {
            findViewById<ImageView>(R.id.groupEditIv)?.setGone()
            // An empty handler replaces the edit listener, so a former owner can no longer open
            // the edit screen after a transfer.
            findViewById<ImageView>(R.id.groupEditIv)?.click {

            }
        }
    }

    /**
     * Skips null info; otherwise stores it through GroupMessageSender under the info's own gId.
     */
    private fun saveGroupInfo(groupInfoBo: GroupChatInfoBo?) {
        groupInfoBo?.apply {
            GroupMessageSender.saveGroupChatInfo(gId, groupInfoBo)
        }
    }

    /**
     * Owners get transfer and disband; everyone else gets report, plus quit when they are a
     * member. Each item closes the dialog before acting.
     */
    private fun showGroupMoreMenu() {
        val list = arrayListOf<CommonListMoreDialog.ListItem>()

        if (isOwner) {
            list.add(createGrayMenuItem("转让基地") {
                it.dismiss()
                ChooseNewGroupMasterActivity.start(this, gid)
                EventTracker.reportGroupInfoTransferTap()
            })
            list.add(createRedMenuItem("解散基地") {
                it.dismiss()
                showDisbandWarning()
            })
        } else {
            list.add(createGrayMenuItem("举报") {
                it.dismiss()
                ReportActivity.startGroupReport(this, gid)
            })
            if (isMember) {
                list.add(createGrayMenuItem("退出基地") {
                    it.dismiss()
                    showQuitGroupConfirm()
                })
            }
        }

        moreDialog =
            CommonListMoreDialog(
                this, list, R.color.colorD8D8D8
            )
        moreDialog?.showDefaultStyle()
    }

    private fun createGrayMenuItem(
        text: String, onClick: (CommonListMoreDialog) -> Unit
    ) = CommonListMoreDialog.createItem(
        text, R.color.color_gray_100, 17f, onClick
    )

    private fun createRedMenuItem(
        text: String, onClick: (CommonListMoreDialog) -> Unit
    ) = CommonListMoreDialog.createItem(
        text, R.color.colorFF6D82, 17f, onClick
    )

    /**
     * First of two steps: confirming this warning opens showDisbandConfirm, and cancelling only
     * reports the tap through LeaveDialogListener.
     */
    private fun showDisbandWarning() {
        showDangerDialog(
            "温馨提示", "解散基地后，所有基地成员将退出基地，聊天记录将被删除", "我知道了", "取消", {
                EventTracker.reportGroupDisbandTipOkTap()
                showDisbandConfirm()
            }, LeaveDialogListener()
        )
    }

    /**
     * Read-only notice dialog with the cancel button hidden.
     */
    private fun showNotice(text: String) {
        BaseScrollDialog(this).run {
            setTitle("公告")
            setContent(text)
            setCancelVisible(false)
            setOkText("确定")
            show()
        }
    }

    private class LeaveDialogListener : CommonConfirmDialog.ConfirmListener {
        override fun onClick(dialog: CommonConfirmDialog) {
            EventTracker.reportGroupDisbandTipCancelTap()
        }
    }
}
