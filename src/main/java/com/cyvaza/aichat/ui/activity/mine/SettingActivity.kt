/*
 * Shows the settings screen, where each row opens another screen or action, and keeps the pending
 * account-closure tip in step with stored state. Logout runs from the confirm dialog to
 * performLogout, which shows a loading dialog and starts SettingViewModel.signout. Whichever
 * LiveData answers, its observer dismisses the dialog and restarts at the main page. The closure
 * tip is refreshed at start, on each bus event and, through CloseAccountTipManager, on resume.
 */
package com.cyvaza.aichat.ui.activity.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.sp.AppSettingSp
import com.cyvaza.aichat.data.sp.UserInfoSp
import com.cyvaza.aichat.ui.activity.im.UserBlackListActivity
import com.cyvaza.aichat.ui.activity.mine.account.AccountSafeSettingActivity
import com.cyvaza.common.base.BaseVMActivity
import com.cyvaza.common.base.CommonConfirmDialog
import com.cyvaza.common.h5.BrowserActivity
import com.wetoo.aichat.R
import unnamed.AnalyticsEventTracker
import unnamed.BaseView
import unnamed.CloseAccountTipManager
import unnamed.LoadingDialog
import unnamed.SessionManager
import unnamed.TopicSubscriber
import unnamed.ViewIds
import unnamed.checkVersionWithProgress
import unnamed.setGone
import unnamed.setOnQuickClickListener
import unnamed.setVisible
import unnamed.showConfirmDialog

class SettingActivity : BaseVMActivity<BaseView, SettingViewModel>() {
    override fun getContentLayoutId(): Int {
        return R.layout.activity_setting_layout
    }

    override fun getViewModelClass(): Class<SettingViewModel> {
        return SettingViewModel::class.java
    }

    override fun initData(savedInstanceState: Bundle?) {
        TopicSubscriber.logTopicState()
    }

    override fun initListeners() {
        super.initListeners()
        // The emitted value is ignored; only the fact that sign-out finished matters here.
        observe(viewModel.signOutResult) { _ ->

            LoadingDialog.dismiss()
            navigateToLogin()
        }
        // A failed sign-out request takes the same path as a successful one, so the user still
        // leaves the session and the error text is never displayed.
        observe(viewModel.errorMessage) { _ ->
            LoadingDialog.dismiss()
            navigateToLogin()
        }
    }

    override fun initView() {
        val urlPrivacyLayout = findViewById<RelativeLayout>(ViewIds.urlPrivacyLayout)
        urlPrivacyLayout.setOnQuickClickListener {
            // With no stored system config, an empty URL is passed to the browser.
            BrowserActivity.start(
                this, AppSettingSp.getSystemConf()?.urlPrivacy ?: ""
            )
            // 跳转到隐私政策事件
            AnalyticsEventTracker.trackPrivacyPolicyPage()
        }


        val appLayout = findViewById<RelativeLayout>(ViewIds.aboutAppLayout)
        appLayout.setOnQuickClickListener {
            AboutActivity.start(this)
        }

        val checkAppVersionLayout = findViewById<RelativeLayout>(ViewIds.checkAppVersionLayout)
        checkAppVersionLayout.setOnQuickClickListener {
            checkVersionWithProgress(this)
        }

        // 账号安全
        val accountSafeLayout = findViewById<RelativeLayout>(ViewIds.accountSafeLayout)
        accountSafeLayout.setOnQuickClickListener {
            AccountSafeSettingActivity.start(this)
        }

        // 黑名单
        val blackListLayout = findViewById<RelativeLayout>(ViewIds.blackListLayout)
        blackListLayout.setOnQuickClickListener {
            UserBlackListActivity.start(this)
        }

        // 意见反馈
        val feedbackLayout = findViewById<RelativeLayout>(ViewIds.feedbackLayout)
        feedbackLayout.setOnQuickClickListener {
            FeedbackActivity.start(this)
        }

        // 取消注销账号申请按钮
        val btnUndoApplay = findViewById<TextView>(ViewIds.btnUndoApplay)
        // Cancellation is delegated to CloseAccountTipManager; this handler does not hide the tip
        // itself.
        btnUndoApplay.setOnQuickClickListener {
            CloseAccountTipManager.cancelApply()
        }

        // 退出登录
        val exitAppLayout = findViewById<RelativeLayout>(ViewIds.exitAppLayout)
        exitAppLayout.setOnQuickClickListener {
            // Nothing is sent to the server until the user confirms in the dialog.
            showLogoutConfirmDialog()
        }

        // 观察注销状态变化
        LiveEventBus.get<Any>("account_logout_status_change")
            .observe(this, {
                updateCloseAccountTip()
            })

        // 初始化时同步状态
        updateCloseAccountTip()
    }

    /**
     * Shared end point of both sign-out outcomes: the event is tracked, then the main page is
     * restarted from this activity.
     */
    private fun navigateToLogin() {
        AnalyticsEventTracker.trackSignout()
        SessionManager.restartMainPage(this)
    }

    private fun showLogoutConfirmDialog() {
        showConfirmDialog(
            "确定退出登录？",
            positiveListener = object : CommonConfirmDialog.ConfirmListener {
                override fun onClick(dialog: CommonConfirmDialog) {
                    performLogout()
                }
            }
        )
    }

    private fun performLogout() {
        // The loading dialog stays up until one of the two observers in initListeners dismisses
        // it.
        LoadingDialog.show("正在退出")
        viewModel.signout()
    }

    override fun onResume() {
        super.onResume()
        // 返回页面时，检查注销状态是否变化
        if (CloseAccountTipManager.isCloseAccountTipShown()) {
            CloseAccountTipManager.checkShowCloseAccountTip()
        }
    }

    /**
     * 更新注销提示显示状态
     */
    private fun updateCloseAccountTip() {
        val status = UserInfoSp.getAccountLogoutStatusBo()
        // Only status 1 shows the tip; a missing record or any other status hides it.
        if (status != null && status.status == 1) {
            // 显示注销中提示
            val closeAccountTipLayout = findViewById<FrameLayout>(ViewIds.closeAccountTipLayout)
            closeAccountTipLayout.setVisible()
        } else {
            // 隐藏提示
            val closeAccountTipLayout = findViewById<FrameLayout>(ViewIds.closeAccountTipLayout)
            closeAccountTipLayout.setGone()
        }
    }

    companion object Launcher {
        fun start(context: Context) {
            val intent = Intent(context, SettingActivity::class.java)
            context.startActivity(intent)
        }
    }
}
