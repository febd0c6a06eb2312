/*
 * Shows a profile header: nickname, greeting, ID, school, labels, visit and like counts, group
 * count, and, for the signed-in user only, coin and voucher balances. setData stores the user
 * info, fills every view from it, and re-registers all tap handlers. Whether the shown user is the
 * signed-in one is decided by isSelf from the stored info. isSelf controls which rows are visible
 * and what taps do. setLikeNumData and setVisitNumData also overwrite the stored info, so calling
 * them with a different object changes isSelf for later taps. The host can push extra data through
 * setUserGroupData, setNewFanNumStatus and onGroupNumberCallback.
 */
package com.cyvaza.aichat.ui.activity.mine.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvaza.aichat.data.bo.mars.MarsInfoBo
import com.cyvaza.aichat.dialog.ShowMarsAllLabelDialog
import com.cyvaza.aichat.ui.activity.goods.WalletActivity
import com.cyvaza.aichat.ui.activity.mine.FollowMeListActivity
import com.cyvaza.aichat.ui.activity.mine.MyFollowListActivity
import com.cyvaza.aichat.ui.activity.mine.adapter.ShowUserOtherInfoAdapter
import com.wetoo.aichat.R
import unnamed.ActivityTracker
import unnamed.AnalyticsEventTracker
import unnamed.ClipboardHelper
import unnamed.EventTracker
import unnamed.RechargeDialog
import unnamed.SelfAssetsHelper
import unnamed.SessionManager
import unnamed.ViewIds
import unnamed.setCompoundDrawablesRes
import unnamed.setGone
import unnamed.setOnQuickClickListener
import unnamed.setVisible

/**
 * 个人资料展示布局
 */
class UserInfoLayout constructor(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    /**
     * Shared by the visibility checks, the tap handlers and the label dialog. Each handler reads
     * it when tapped, not when it is registered.
     */
    private var marsInfo: MarsInfoBo? = null
    /**
     * Invoked from the join-group row's tap handler. If the host never sets it, taps on that row
     * do nothing.
     */
    var onGroupNumberCallback: (() -> Unit)? = null
    /**
     * Created on the first label tap and reused afterwards. showAllLabels rebinds it to the
     * current info each time.
     */
    private val mShowMarsAllLabelDialog: ShowMarsAllLabelDialog by lazy { ShowMarsAllLabelDialog(context) }

    private fun getUId() = marsInfo?.uId

    /**
     * Returns false when no info is stored. The non-null check also prevents a missing uId from
     * matching a missing session id.
     */
    fun isSelf(): Boolean {
        val uId = getUId()
        val userId = SessionManager.getUserId()
        return uId != null && uId == userId
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_user_info_layout, this)
    }

    /**
     * Re-reads both balances from SelfAssetsHelper without touching the other profile fields.
     */
    fun refreshAssetAndValue() {
        updateAssetsVisibility()
        updateValueVisibility()
    }

    fun updateJoinGroupVisibility() {
        if (isSelf()) {
            findViewById<LinearLayout>(ViewIds.joinGroupLayout).setGone()
        } else {
            findViewById<LinearLayout>(ViewIds.joinGroupLayout).setVisible()
        }
    }

    /**
     * For the signed-in user, shows the coin row with the current gem display text. For anyone
     * else the row is hidden.
     */
    fun updateAssetsVisibility() {
        if (isSelf()) {
            findViewById<LinearLayout>(ViewIds.assetsLayout).setVisible()
            val displayGem = SelfAssetsHelper.getGemDisplay()
            findViewById<TextView>(ViewIds.assetsNumTv).text = "$displayGem"
        } else {
            findViewById<LinearLayout>(ViewIds.assetsLayout).setGone()
        }
    }

    fun updateValueVisibility() {
        if (isSelf()) {
            findViewById<LinearLayout>(ViewIds.valueLayout).setVisible()
            val displayGem = SelfAssetsHelper.getVoucherDisplay()
            // The nullable lookup and safe call skip the text update if no view with this id is
            // found.
            findViewById<TextView?>(ViewIds.valueNumTv)?.text = "$displayGem"
        } else {
            findViewById<LinearLayout>(ViewIds.valueLayout).setGone()
        }
    }


    /**
     * The dialog is rebound before it is shown, so it reflects whichever user setData stored last.
     */
    private fun showAllLabels(){
        mShowMarsAllLabelDialog.onTimeUpdated(getUId())
        mShowMarsAllLabelDialog.bindMarsInfo(marsInfo)
        mShowMarsAllLabelDialog.show()
    }

    fun setData(marsInfo: MarsInfoBo?) {
        this.marsInfo = marsInfo
        findViewById<TextView>(ViewIds.nickNameTv).text = marsInfo?.nickName
        // TextUtils.isEmpty is true for both null and "", so either case shows the fixed default
        // greeting.
        findViewById<TextView>(ViewIds.userCallTipsTv).text = if (TextUtils.isEmpty(marsInfo?.greetText)) "大家好啊，欢迎来找我聊天啊" else marsInfo?.greetText
        findViewById<TextView>(ViewIds.idNumTv).text = marsInfo?.getMruIdText()
        marsInfo?.let {
            val genderId = it.getGenderIconResId()
            findViewById<TextView>(ViewIds.nickNameTv).setCompoundDrawablesRes(right = genderId)
        }
        // Copies the raw idNum, not the formatted ID text shown in the view. A null info copies
        // the string "null".
        findViewById<TextView>(ViewIds.idNumTv).setOnQuickClickListener {
            ClipboardHelper.copyText("${marsInfo?.idNum}", "ID已复制")
        }

        val school = marsInfo?.school
        val schoolVisibility = school != null
        // With no school, the label is hidden and its text is cleared to an empty string.
        val schoolName = if (school != null) school.name else ""
        if (schoolVisibility) {
            findViewById<TextView>(ViewIds.schoolAuthTv).setVisible()
        } else {
            findViewById<TextView>(ViewIds.schoolAuthTv).setGone()
        }
        findViewById<TextView>(ViewIds.schoolAuthTv).text = schoolName
        // A fresh adapter is built on every setData call, so the label list always reflects only
        // the current info.
        val userInfoOtherAdapter = ShowUserOtherInfoAdapter()
        userInfoOtherAdapter.setNewData(marsInfo?.getMarsInfoLabel())
        findViewById<RecyclerView>(ViewIds.userInfoOtherRecyclerView).adapter =
            userInfoOtherAdapter
        setVisitNumData(marsInfo)
        setLikeNumData(marsInfo)
        // These run after the info has been stored, because each one depends on isSelf.
        updateAssetsVisibility()
        updateValueVisibility()
        updateJoinGroupVisibility()

        findViewById<FrameLayout>(ViewIds.lookMoreLebalLayout).setOnQuickClickListener {
            showAllLabels()
            EventTracker.reportUserTagsTap()
        }

        // The safe call skips registering this listener when the view lookup returns null.
        findViewById<LinearLayout>(ViewIds.likeNumLayout)?.setOnQuickClickListener {
            // Only the signed-in user's own header opens the follower list; taps on other users'
            // profiles are ignored.
            if (isSelf()) {
                FollowMeListActivity.start(context)
            }
        }

        findViewById<LinearLayout>(ViewIds.visitNumLayout).setOnQuickClickListener {
            if (isSelf()) {
                MyFollowListActivity.start(context)
            }
        }

        findViewById<LinearLayout>(ViewIds.joinGroupLayout).setOnQuickClickListener {
            onGroupNumberCallback?.invoke()
        }

        // The recharge dialog needs the top activity. If none is tracked, no dialog opens, but the
        // tap is still reported.
        findViewById<LinearLayout>(ViewIds.assetsLayout).setOnQuickClickListener {
            if (isSelf()) {
                ActivityTracker.getTopActivityRef()?.let { RechargeDialog(it).show() }
                AnalyticsEventTracker.trackMeCoinsTap()
            }
        }

        // No isSelf check here. For other users the row is already hidden by
        // updateValueVisibility.
        findViewById<LinearLayout>(ViewIds.valueLayout).setOnQuickClickListener {
            WalletActivity.start(context)
            AnalyticsEventTracker.trackMeVouchersTap()
        }
    }

    /**
     * Also replaces the stored info, so it affects isSelf and every tap handler.
     */
    fun setLikeNumData(marsInfo: MarsInfoBo?) {
        this.marsInfo = marsInfo
        findViewById<TextView>(ViewIds.likeNumTv).text = marsInfo?.getLikeNumText()
    }

    fun setNewFanNumStatus(visible: Boolean) {
        if (visible) {
            findViewById<ImageView>(ViewIds.newFanNumIv).setVisible()
        } else {
            findViewById<ImageView>(ViewIds.newFanNumIv).setGone()
        }
    }

    fun setUserGroupData(count: Int){
        findViewById<TextView>(ViewIds.joinGroupNumTv).text = count.toString()
    }

    /**
     * Also replaces the stored info. The visit count text comes from getLikeBeNumText.
     */
    fun setVisitNumData(marsInfo: MarsInfoBo?) {
        this.marsInfo = marsInfo
        findViewById<TextView>(ViewIds.visitNumTv).text = this.marsInfo?.getLikeBeNumText()
    }


}
