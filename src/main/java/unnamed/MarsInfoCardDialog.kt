/*
 * Shows a user's profile card in a dialog built on BaseBottomDialog and offers follow, gift,
 * report, mention and group-management actions on that user. Construction narrows the window in
 * landscape, then either binds the given info at once or fetches it through refreshInfo, which
 * replaces marsInfoBo and calls bindInfo. bindInfo fills every view, wires the buttons and ends
 * with getMarsRelation, which takes a relation from MarsRelationListManager or the network and
 * hands it to bindRelation. The stored marsRelation is then read by setLikeMars and
 * updateFollowButton. Group actions use groupId and groupMember and pass through confirm or list
 * dialogs before their HTTP requests.
 */
package unnamed

import android.content.Context
import android.content.pm.ActivityInfo
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.group.GroupMemberInfoBo
import com.cyvaza.aichat.data.bo.mars.MarsInfoBo
import com.cyvaza.aichat.data.bo.mars.MarsRelationBo
import com.cyvaza.aichat.data.sp.MarsInfoSp
import com.cyvaza.aichat.dialog.ShowMarsAllLabelDialog
import com.cyvaza.aichat.ui.activity.common.ReportActivity
import com.cyvaza.aichat.ui.activity.mine.adapter.ShowUserOtherInfoAdapter
import com.cyvaza.aichat.ui.activity.zone.UserHomePageActivity
import com.cyvaza.aichat.widget.MarsAvatarView
import com.cyvaza.aichat.widget.SpecialFollowImageView
import com.cyvaza.common.base.BaseBottomDialog
import com.cyvaza.common.bo.HttpResult
import com.cyvaza.common.widget.MultiStateView
import com.wetoo.aichat.R

/**
 * When marsInfoBo is omitted, the default calls MarsInfoSp.getMarsInfo()!!, so building the dialog
 * throws if that returns null.
 */
class MarsInfoCardDialog(
    context: Context,
    //个人详细信息
    public var marsInfoBo: MarsInfoBo = MarsInfoSp.getMarsInfo()!!,
    val groupId: Long = 0L,
    private val showAitButton: Boolean = true,
    val sourceId: Long = 0L,
    val giftSource: Int = 1,
    val groupMember: GroupMemberInfoBo? = null,

    ) : BaseBottomDialog(context) {

    /**
     * Invoked by the aitTaTv button with the bound info, after which the dialog dismisses. If it
     * is null, that click only dismisses.
     */
    public var onSelectCallback: ((MarsInfoBo) -> Unit)? = null

    /**
     * Stays null until bindRelation runs. For the user's own card getMarsRelation never loads a
     * relation, so it stays null there.
     */
    private var marsRelation: MarsRelationBo? = null


    init {
        val topActivity = ActivityTracker.getTopActivityRef()
        if (topActivity != null) {
            Logger.log("top Activity： ${topActivity.requestedOrientation} --> ${ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE} --> ${ScreenUtils.screenWidth()}")
            // Only an exact SCREEN_ORIENTATION_LANDSCAPE request matches. The width becomes the
            // shorter screen side, so a 2400x1080 screen gives a 1080 px wide card.
            if (topActivity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                window!!.setLayout(
                    Math.min(ScreenUtils.screenWidth(), ScreenUtils.screenHeight()),
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
        }

        // Own info is read again from MarsInfoSp rather than taken from the argument, but the
        // marsInfoBo field itself is not replaced. Any other info that is not full goes through
        // refreshInfo.
        if (marsInfoBo.isSelf() || marsInfoBo.isFullInfo()) {
            if (marsInfoBo.isSelf()) {
                bindInfo(MarsInfoSp.getMarsInfo()!!)
            } else {
                bindInfo(marsInfoBo)
            }
        } else {
            refreshInfo()
        }

        // Retry reloads only the relation when the info is already full. Otherwise it reloads the
        // whole profile, and a successful refreshInfo makes later retries reload only the
        // relation.
        findViewById<MultiStateView>(R.id.multiStateView).getErrorView()?.apply {
            setOnQuickClickListener {
                if (marsInfoBo.isFullInfo()) {
                    getMarsRelation(marsInfoBo)
                } else {
                    refreshInfo();
                }
            }
        }
        findViewById<SpecialFollowImageView>(R.id.specialFollowImageView).apply {
            // Uses the uId held at construction time. It is not set again when refreshInfo later
            // replaces marsInfoBo.
            setData(marsInfoBo.uId, null, giftSource)
        }
    }


    /**
     * For the user's own card the avatar is shown at once and no loading state is set. For anyone
     * else the avatar stays hidden behind the loading state until bindRelation shows the content,
     * or until a request error shows the error view.
     */
    private fun getMarsRelation(bo: MarsInfoBo) {
        if (bo.isSelf()) {
            findViewById<MarsAvatarView>(R.id.marsAvatarView).setVisible()
        } else {
            findViewById<MarsAvatarView>(R.id.marsAvatarView).setInvisible()
            findViewById<MultiStateView>(R.id.multiStateView).showLoading()

            // A relation already held by MarsRelationListManager skips the network request.
            var cc = MarsRelationListManager.getRelation(bo.uId)
            if (cc != null) {
                bindRelation(cc)
            } else {
                httpRequest<HttpResult<MarsRelationBo>>({
                    loader = { SelfApiRequest.getMarsRelation(uId = bo.uId) }

                    onSuccess = { bindRelation(it.data) }

                    onError = { code, msg ->
                        Logger.log("获取火星人关系：$code $msg")
                        findViewById<MultiStateView>(R.id.multiStateView).showError()
                    }
                })
            }
        }
    }


    /**
     * marsRelation must be assigned before updateFollowButton, which dereferences it with !!.
     */
    private fun bindRelation(relation: MarsRelationBo) {
        marsRelation = relation
        findViewById<MultiStateView>(R.id.multiStateView).showContent()
        findViewById<MarsAvatarView>(R.id.marsAvatarView).setVisible()
        updateFollowButton()
    }


    /**
     * Called from init or from refreshInfo. The parameter shadows the property, so the listeners
     * set here capture this argument. mixIndex falls back to 0 when the viewer's member info is
     * not available.
     */
    fun bindInfo(marsInfoBo: MarsInfoBo) {
        //--------------------成员管理区域--------------------------
        val mixIndex = GroupMemberManager.getMemberInfoOrFetch(groupId, SessionManager.getUserId(), false)?.role ?: 0
        // The manage button needs a group member and the viewer's own role (mixIndex) of at least 2. A group master
        // target leaves the button as the layout has it.
        if (groupMember != null && mixIndex >= 2) {
            // Example: with mixIndex 2, a non-manager target with role 0 gets the block-only list,
            // a target with role 1 gets the full action list, and a manager target leaves
            // btnManager untouched.
            if (!groupMember.isGroupMaster()) {
                if (groupMember.isGroupManager()) {
                    // Acting on a manager needs mixIndex equal to 3.
                    if (mixIndex == 3) {
                        findViewById<TextView>(R.id.btnManager).setVisible()
                        findViewById<TextView>(R.id.btnManager).setOnQuickClickListener {
                            showMemberActions()
                        }
                    }
                } else {
                    if (groupMember.role > 0) {
                        findViewById<TextView>(R.id.btnManager).setVisible()
                        findViewById<TextView>(R.id.btnManager).setOnQuickClickListener {
                            showMemberActions()
                        }
                    } else {
                        findViewById<TextView>(R.id.btnManager).setVisible()
                        findViewById<TextView>(R.id.btnManager).setOnQuickClickListener {
                            showManageList()
                        }
                    }
                }
            }
        } else {
            findViewById<TextView>(R.id.btnManager).setGone()
        }

        //--------------------主面板区域-----------------------------
        findViewById<MarsAvatarView>(R.id.marsAvatarView).apply {
            bindMarsInfo(marsInfoBo)
            setBorder(ListUtils.dpToPx(2).toFloat(), AppContext.getColor(R.color.white))
        }
        // A non-empty group name mark replaces the nickname in the title and moves the nickname to
        // nickNameTv. A null or empty mark keeps the nickname in the title and hides nickNameTv.
        val gmNick = groupMember?.nameMark
        if (TextUtils.isEmpty(gmNick)) {
            findViewById<TextView>(R.id.marsNameTv).text = marsInfoBo.nickName
            findViewById<TextView>(R.id.marsNameTv)
                .setCompoundDrawablesRes(0, 0, marsInfoBo.getGenderIconResId(), 0)
            findViewById<TextView>(R.id.nickNameTv).setGone()
        } else {
            findViewById<TextView>(R.id.marsNameTv).text = gmNick
            findViewById<TextView>(R.id.marsNameTv)
                .setCompoundDrawablesRes(0, 0, marsInfoBo.getGenderIconResId(), 0)
            findViewById<TextView>(R.id.nickNameTv).setVisible()
            findViewById<TextView>(R.id.nickNameTv).text = "昵称：${marsInfoBo.nickName}"
        }
        val school = marsInfoBo.school
        // Stays empty when there is no school, so schoolAuthTv is both hidden and cleared.
        var schoolName = ""
        if (school != null) {
            findViewById<TextView>(R.id.schoolAuthTv).setVisible()
            schoolName = school.name
        } else {
            findViewById<TextView>(R.id.schoolAuthTv).setGone()
        }

        findViewById<TextView>(R.id.schoolAuthTv).text = schoolName

        findViewById<MarsAvatarView>(R.id.marsAvatarView).setOnQuickClickListener {
            UserHomePageActivity.start(it.context, marsInfoBo)
            dismiss()
        }

        // 地区 & 年龄
        findViewById<TextView>(R.id.areaTextTv).text = marsInfoBo.areaText.toString()

        findViewById<TextView>(R.id.ageTv).text = marsInfoBo.getAgeText()

        // A new adapter is created on every bind, so the label list is rebuilt from
        // getMarsInfoLabel each time.
        var otherInfoAdapter = ShowUserOtherInfoAdapter()
        otherInfoAdapter.setNewData(marsInfoBo.getMarsInfoLabel())
        findViewById<RecyclerView>(R.id.userInfoOtherRecyclerView)
            ?.apply {
                adapter = otherInfoAdapter
            }
        findViewById<FrameLayout>(R.id.lookMoreLebalLayout).setOnQuickClickListener {
            showLabels(marsInfoBo)
        }

        // 底部按钮
        findViewById<TextView>(R.id.reportUserTv).setOnQuickClickListener {
            ReportActivity.startUserReport(it.context, marsInfoBo.uId, marsInfoBo.mruId)
        }

        findViewById<TextView>(R.id.followTaTv).setOnQuickClickListener {
            // groupId > 0 tells the tracker whether the card was opened inside a group. The same
            // check is used for the gift tap.
            EventTracker.reportUserCardFollowTap(groupId > 0)
            setLikeMars()
        }


        findViewById<TextView>(R.id.aitTaTv).setOnQuickClickListener {
            onSelectCallback?.invoke(marsInfoBo)
            dismiss()
        }


        findViewById<FrameLayout>(R.id.giveGiftBtn).setOnQuickClickListener {
            EventTracker.reportUserCardGiftTap(groupId > 0)
            // The gift dialog is shown before this card dismisses itself.
            GiftDialog(it.context, marsInfoBo, groupId, 0L, null, sourceId, giftSource).show()
            dismiss()
        }

        // A tap on the root layout closes the card. The empty listener on multiStateView makes it
        // consume taps, so they are not passed on to views beneath it.
        findViewById<FrameLayout>(R.id.dialogRootLayout).setOnQuickClickListener {
            dismiss()
        }
        findViewById<MultiStateView>(R.id.multiStateView).setOnQuickClickListener {

        }
        // The gift button is hidden only when group chat info exists and forbids gifts. If
        // getGroupChatInfo returns null, the button stays as it is.
        if (groupId > 0L) {
            GroupMessageSender.getGroupChatInfo(groupId)?.also {
                if (!it.canGiveGift()) {
                    findViewById<FrameLayout>(R.id.giveGiftBtn).setGone()
                }
            }
        }
        //---自己就隐藏操作按钮---
        if (marsInfoBo.isSelf()) {
            findViewById<LinearLayout>(R.id.bottomMenuLayout).setGone()
        } else {
            findViewById<LinearLayout>(R.id.bottomMenuLayout).setVisible()
        }
        // 是否显示@他按钮
        if (showAitButton) {
            findViewById<TextView>(R.id.aitTaTv).setVisible()
        } else {
            findViewById<TextView>(R.id.aitTaTv).setGone()
        }
        // The relation is loaded last, after every view and listener is bound.
        getMarsRelation(marsInfoBo)
    }

    /**
     * Requires groupMember to be non-null. newRole is 1 when the member can currently send and 0
     * otherwise, and the same value is written back to the member on success. The loading dialog
     * is dismissed separately in both the success and error branches.
     */
    private fun setGroupSend() {
        LoadingDialog.show("")

        val newRole = if (groupMember!!.isCanSendMessage()) {
            1
        } else {
            0
        }

        httpRequest<HttpResult<Any>>({
            loader = {
                GroupChatApiRequest.setGroupSend(
                    groupId,
                    groupMember.marsInfo?.uId,
                    newRole
                )
            }
            onSuccess = {
                LoadingDialog.dismiss()
                groupMember.setMemberStatusData(newRole)
            }
            onError = { _, m ->
                LoadingDialog.dismiss()
                ToastUtils.showToast(context, m.toString())
            }
        })

    }

    /**
     * Toggles the like state. A null relation or isLike 0 sends 1, and any other value sends 0. On
     * success, two LiveEventBus events are posted, and the button is refreshed only if a relation
     * exists.
     */
    fun setLikeMars() {
        val newStatus = if ((marsRelation?.isLike ?: 0) == 0) {
            1
        } else {
            0
        }
        httpRequest<HttpResult<MarsRelationBo>>({
            loader = { SelfApiRequest.setLikeMars(marsInfoBo.uId, newStatus) }

            onSuccess = {
                marsRelation?.isLike = newStatus
                LiveEventBus.get("set_like", MarsEvent::class.java)
                    .post(MarsEvent(marsInfoBo, newStatus == 1))
                LiveEventBus.get("like_change", Long::class.java).post(marsInfoBo.uId)
                if (marsRelation != null) {
                    updateFollowButton()
                }
            }
            onError = { code, msg ->
                Logger.log("操作火星人关注：$code $msg")
                ToastUtils.showToast(context, msg)
            }
        }, true)
    }

    /**
     * Leads to addBlackGroup only after the positive button is pressed.
     */
    private fun confirmBlack() {
        context.showConfirmDialog("拉黑", "拉黑成员后，该成员将无法进入基地", "确定拉黑", positiveListener = {
            addBlackGroup()
        })

    }

    /**
     * Used for targets with role 0 or lower, and offers only blocking.
     */
    private fun showManageList() {
        context.showListDialog {
            addWarnItem("拉黑") {
                confirmBlack()
            }
        }
    }


    /**
     * Used only when the member can currently send. Unmuting in showMemberActions skips this
     * confirm and calls setGroupSend directly.
     */
    private fun confirmMute() {
        context.showConfirmDialog("禁言", "设置禁言后，该成员将无法在该基地内发送任何消息。", "确定禁言", positiveListener = {
            setGroupSend()
        })
    }

    /**
     * The middle item's label is chosen when the list is built, but its action checks
     * isCanSendMessage again when it is clicked.
     */
    private fun showMemberActions() {
        context.showListDialog {
            addItem("拉黑") {
                confirmBlack()
            }

            addItem(if (groupMember!!.isCanSendMessage()) "禁言" else "取消禁言") {
                if (groupMember.isCanSendMessage()) {
                    confirmMute()
                } else {
                    setGroupSend()
                }
            }
            addWarnItem("移出基地") {
                confirmRemove()
            }
        }
    }

    /**
     * Leads to kickGroup only after the positive button is pressed.
     */
    private fun confirmRemove() {
        context.showConfirmDialog(
            "移出",
            "移出成员即该成员降为观众身份是否将该用户移出？",
            "确定移出",
            positiveListener = {
                kickGroup()
            }
        )
    }


    /**
     * Hides this card rather than dismissing it, and shows it again when the label dialog is
     * dismissed. The listener is attached before the label dialog is shown.
     */
    private fun showLabels(bo: MarsInfoBo) {
        val dialog = ShowMarsAllLabelDialog(context)
        dialog.bindMarsInfo(bo)
        hide()
        dialog.setOnDismissListener {
            show()
        }
        dialog.show()
    }


    /**
     * Precondition: marsRelation is non-null, otherwise the !! throws. It is called only from
     * bindRelation and from setLikeMars after a null check.
     */
    private fun updateFollowButton() {
        if (marsRelation!!.isLiked) {
            findViewById<TextView>(R.id.followTaTv).setTextColor(context.resources.getColor(R.color.color898E96))
            findViewById<TextView>(R.id.followTaTv).setText("已关注")

        } else {
            findViewById<TextView>(R.id.followTaTv).setTextColor(context.resources.getColor(R.color.color333A47))
            findViewById<TextView>(R.id.followTaTv).setText("关注")
        }
    }

    /**
     * Uses groupMember!!, so it needs a group member. The loading dialog is closed in onFinish
     * instead of in each branch.
     */
    fun addBlackGroup() {
        LoadingDialog.show("")

        httpRequest<HttpResult<Any>>({
            loader = {
                GroupChatApiRequest.addGroupBlack(
                    groupId, groupMember!!.marsInfo?.uId
                )
            }
            onFinish = {
                LoadingDialog.dismiss()
            }
            onSuccess = {
                ToastUtils.showToast(context, "拉黑成功")
            }
            onError = { _, m ->
                ToastUtils.showToast(context, m.toString())

            }

        })
    }

    /**
     * onSuccess is empty, so the card and its views stay unchanged after a successful removal.
     */
    private fun kickGroup() {
        LoadingDialog.show("")

        httpRequest<HttpResult<Any>>({
            loader = {
                GroupChatApiRequest.getKickMember(
                    groupId,
                    groupMember?.marsInfo?.uId
                )
            }
            onFinish = {

                LoadingDialog.dismiss()

            }
            onSuccess = {

            }
            onError = { _, m ->
                ToastUtils.showToast(context, m.toString())

            }
        })

    }

    /**
     * This layout must provide every view id looked up with findViewById in this class.
     */
    override fun getLayoutId() = R.layout.dialog_group_user_card_layout

    /**
     * On success marsInfoBo is replaced before bindInfo, so listeners that read the property, such
     * as the error retry, see the fetched info. On failure only the error view is shown.
     */
    private fun refreshInfo() {
        findViewById<MarsAvatarView>(R.id.marsAvatarView).setInvisible()
        findViewById<MultiStateView>(R.id.multiStateView).showLoading()

        MarsInfoManager.getMarsInfo(marsInfoBo.uId, object : MarsInfoManager.MarsInfoCallback {
            override fun onFailure(code: Int, error: String?) {
                findViewById<MultiStateView>(R.id.multiStateView).showError()
            }

            override fun onSuccess(mi: MarsInfoBo) {
                marsInfoBo = mi
                bindInfo(mi)
            }
        })

    }
}
