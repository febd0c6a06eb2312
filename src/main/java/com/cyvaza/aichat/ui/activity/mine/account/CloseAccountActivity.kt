/*
 * Runs the final confirmation step of the account-closure flow. Reasons arrive through the
 * "reason" array extra that start writes and initData reads, and they are kept in reasons until
 * logoutApply sends them. The close button works only while checkIcon is selected, and any
 * remaining 火星币/星钻 balance first raises a confirmation dialog. On success the returned status is
 * stored, the result screen opens and this screen finishes. Groups the user created are listed as
 * GroupChatItemView rows, and each transfer event on the bus is passed to every row.
 */
package com.cyvaza.aichat.ui.activity.mine.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.sp.UserInfoSp
import com.cyvaza.common.base.BaseLayoutActivity
import com.cyvaza.common.base.CommonConfirmDialog
import com.wetoo.aichat.R
import kotlinx.android.synthetic.main.activity_close_account.*
import unnamed.AccountRepository
import unnamed.CloseAccountTipManager
import unnamed.GroupChatItemView
import unnamed.GroupChatListCache
import unnamed.TransferGroupMasterEvent
import unnamed.ListUtils
import unnamed.Logger
import unnamed.SelfAssetsHelper
import unnamed.httpRequest
import unnamed.setGone
import unnamed.setOnQuickClickListener
import unnamed.setVisible
import unnamed.showConfirmDialog

/**
 *@desc 申请注销
 */
class CloseAccountActivity : BaseLayoutActivity() {

    companion object {
        /**
         * The list becomes an array because initData reads it back with getStringArrayExtra, so
         * the "reason" key must match on both sides.
         */
        fun start(context: Context, reason: List<String>) {
            val intent = Intent(context, CloseAccountActivity::class.java)
            intent.putExtra("reason", reason.toTypedArray())
            context.startActivity(intent)
        }
    }

    override fun getContentLayoutId(): Int = R.layout.activity_close_account

    override fun initData(savedInstanceState: Bundle?) {
        val reasons = intent.getStringArrayExtra("reason")
        // A null or empty extra leaves reasons empty, and logoutApply then sends an empty list.
        if (!reasons.isNullOrEmpty()) this.reasons.addAll(reasons)
    }

    /**
     * Holds one row per created group, filled by initView; if it is empty, transfer events change
     * nothing.
     */
    private val groupViews = mutableListOf<GroupChatItemView>()
    override fun initListeners() {
        super.initListeners()
        LiveEventBus.get("transfer_group_master_key", TransferGroupMasterEvent::class.java).observe(this) {
            onGroupTransfered(it)
        }
    }

    private fun onGroupTransfered(event: TransferGroupMasterEvent) {
        // Every row gets the transferred gid, and each row's setGroupTransfered decides whether it
        // applies.
        groupViews.forEach {
            it.setGroupTransfered(event.gid)
        }
    }

    private val reasons = mutableListOf<String>()

    private fun logoutApply() {
        httpRequest({
            // Reads reasons when the request runs, so initData must have filled it by then.
            loader = { AccountRepository.logout(this@CloseAccountActivity.reasons) }
            // Saves the returned status before opening the result screen, then finishes so the
            // user cannot go back to this screen.
            onSuccess = {
                UserInfoSp.accountLogoutStatusBo = it.data;
                CloseAccountResultActivity.start(this@CloseAccountActivity)
                CloseAccountTipManager.setCloseAccountTipShown(true)
                finish()
            }
            // On failure the screen stays open with the message shown, so the user can tap the
            // button again.
            onError = { code, msg ->
                showToast(msg)
                Logger.log("logoutApply $code $msg")
            }
        }, showLoading = true)
    }

    override fun initView() {
        checkIcon.setOnQuickClickListener {
            checkIcon.isSelected = !checkIcon.isSelected
            btnCloseAccount.isEnabled = checkIcon.isSelected
        }

        // Sets the button's starting state to match the checkbox, before any toggle happens.
        btnCloseAccount.isEnabled = checkIcon.isSelected
        btnCloseAccount.setOnQuickClickListener {
            // Does nothing unless the box is ticked, even if the button was enabled.
            if (checkIcon.isSelected) {
                //火星币或者星钻不为0
                if (SelfAssetsHelper.voucher > 0 || SelfAssetsHelper.gem > 0) {
                    // With a balance above zero, the request is sent only from the dialog's
                    // positive button; any other way out of the dialog sends nothing.
                    showConfirmDialog("确认申请注销",
                            "当前你的账号有剩余的火星币/星钻未使用，是否继续申请注销？",
                            "确认注销", positiveListener = object : CommonConfirmDialog.ConfirmListener {
                        override fun onClick(dialog: CommonConfirmDialog) {
                            logoutApply()
                        }
                    })
                } else {
                    logoutApply()
                }
            }
        }

        val myGroups = GroupChatListCache.getCreatorItems()
        if (myGroups.isEmpty()) {
            transferMyGroupLayout.setGone()
        } else {
            transferMyGroupLayout.setVisible()
            // Clears both the container and groupViews before rebuilding, so running this again
            // does not add duplicate rows.
            myGroupListLayout.removeAllViews()
            groupViews.clear()
            myGroups.forEach {
                val item = GroupChatItemView(this)
                item.setGroupChatListItemBo(it)
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving full-width rows that wrap
                // their height.
                val params = LinearLayout.LayoutParams(-1, -2)
                // Only rows after the first get a gap; with three groups the top margins are 0,
                // 8dp and 8dp.
                if (groupViews.size > 0) {
                    params.topMargin = ListUtils.dpToPx(8)
                }
                myGroupListLayout.addView(item, params)
                groupViews.add(item)
            }
        }
    }

}
