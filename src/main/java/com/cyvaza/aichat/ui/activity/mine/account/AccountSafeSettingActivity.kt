/*
 * Shows the account and security settings screen, with rows for the bound phone, the login
 * password, real-name verification and account closing. Each row has a status label and a tap
 * action that opens the matching flow. Labels are filled from cached values in UserInfoSp and
 * SelfAuthSp. The refresh methods rewrite them when the event bus or the self-auth live data
 * signals a change, and onResume rewrites the closing label. Tap handlers read the cache again at
 * tap time instead of the label text, so the branch taken matches the stored state.
 */
package com.cyvaza.aichat.ui.activity.mine.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.sp.SelfAuthSp
import com.cyvaza.aichat.data.sp.UserInfoSp
import com.cyvaza.common.base.BaseLayoutActivity
import com.cyvaza.common.base.CommonConfirmDialog
import com.wetoo.aichat.R
import unnamed.AccountStatusManager
import unnamed.CloseAccountTipManager
import unnamed.ViewIds
import unnamed.setOnQuickClickListener
import unnamed.showConfirmDialog

/**
 *账号与安全
 */
class AccountSafeSettingActivity : BaseLayoutActivity() {

    companion object {
        /**
         * The intent carries no extras, which fits initData ignoring its bundle.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, AccountSafeSettingActivity::class.java))
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_account_safe_layout

    }


    override fun initData(extraBundle: Bundle?) {

    }

    override fun initListeners() {
        super.initListeners()
        // Observers are registered before the refresh calls at the end of this method, so a change
        // event posted once those calls complete reaches this screen.
        LiveEventBus.get<Any>("account_status_change").observe(this) {
            refreshAccountStatus()
        }
        LiveEventBus.get<Any>("account_logout_status_change").observe(this) {
            //刷新账户注销的展示
            refreshCloseAccountText()
        }
        SelfAuthSp.getSelfAuthLiveData().observe(this) {
            refreshRealNameStatus()
        }

        // Paints the labels from cached values first, so the rows show a state before
        // AccountStatusManager.refresh and SelfAuthSp.updateSelfAuth bring newer data.
        refreshAccountStatus()
        AccountStatusManager.refresh()
        SelfAuthSp.updateSelfAuth()
    }

    /**
     * The label depends only on isClosing(). A null status counts as not closing and shows the
     * apply text.
     */
    fun refreshCloseAccountText() {
        val accountLogoutStatusBo = UserInfoSp.getAccountLogoutStatusBo()
        if (accountLogoutStatusBo?.isClosing() == true) {
            findViewById<TextView>(ViewIds.applyCloseAccount).setText("撤销申请")

        } else {
            findViewById<TextView>(ViewIds.applyCloseAccount).setText("申请注销账号")
        }
    }

    fun refreshRealNameStatus() {
        val selfAuth = SelfAuthSp.getSelfAuth()
        // Verified means a cached self-auth with uthId above zero. A null record or uthId 0 shows
        // "去认证" in colorADB0B6 with no icon.
        if (selfAuth != null && selfAuth.uthId > 0) {
            findViewById<TextView>(ViewIds.realNameAuthStatus).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_real_name_auth_icon, 0, 0, 0)
            findViewById<TextView>(ViewIds.realNameAuthStatus).setTextColor(resources.getColor(R.color.color00D8C5))
            findViewById<TextView>(ViewIds.realNameAuthStatus).setText("已认证")

        } else {
            findViewById<TextView>(ViewIds.realNameAuthStatus).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            findViewById<TextView>(ViewIds.realNameAuthStatus).setTextColor(resources.getColor(R.color.colorADB0B6))
            findViewById<TextView>(ViewIds.realNameAuthStatus).setText("去认证")
        }
    }

    fun refreshAccountStatus() {
        val accountStatusBo = UserInfoSp.getAccountStatusBo()
        // Only 1 means set. A missing status object defaults both flags to 0, so both rows show
        // their accent-colored "not set" text. Example: isBindPhone 1 and isSetPassword 0 give
        // "更换绑定" in grey and "未设置" in accent.
        val isBindPhone = accountStatusBo?.isBindPhone ?: 0
        val isSetPassword = accountStatusBo?.isSetPassword ?: 0
        if (isBindPhone == 1) {
            //已绑定手机号
            findViewById<TextView>(ViewIds.userPhoneStatus).setText("更换绑定")
            findViewById<TextView>(ViewIds.userPhoneStatus).setTextColor(resources.getColor(R.color.colorADB0B6))

        } else {
            //未绑定手机号
            findViewById<TextView>(ViewIds.userPhoneStatus).setText("未绑定")
            findViewById<TextView>(ViewIds.userPhoneStatus).setTextColor(resources.getColor(R.color.colorAccent))
        }

        if (isSetPassword == 1) {
            //已设置密码
            findViewById<TextView>(ViewIds.pwdSetStatus).setText("修改密码")
            findViewById<TextView>(ViewIds.pwdSetStatus).setTextColor(resources.getColor(R.color.colorADB0B6))

        } else {
            //未设置密码
            findViewById<TextView>(ViewIds.pwdSetStatus).setText("未设置")
            findViewById<TextView>(ViewIds.pwdSetStatus).setTextColor(resources.getColor(R.color.colorAccent))

        }

        // Also repaints the real-name row, so an account-status event updates all three status
        // rows.
        refreshRealNameStatus()
    }


    override fun initView() {
        //手机号
        findViewById<RelativeLayout>(ViewIds.userPhoneLayout).setOnQuickClickListener {

            // Reads the cache rather than the label, so a tap right after a change follows the
            // stored flag.
            val accountStatusBo = UserInfoSp.getAccountStatusBo()
            val isBindPhone = accountStatusBo?.isBindPhone ?: 0
            if (isBindPhone == 1) {
                //已绑定手机号 【更换绑定的页面】
                ChangePhoneActivity.start(this@AccountSafeSettingActivity)
            } else {
                //未绑定手机号
                BindPhoneActivity.start(this@AccountSafeSettingActivity)
            }

        }

        //登录密码
        findViewById<RelativeLayout>(ViewIds.pwdSetLayout).setOnQuickClickListener {
            val accountStatusBo = UserInfoSp.getAccountStatusBo()
            val isBindPhone = accountStatusBo?.isBindPhone ?: 0

            // Password setup goes through a phone SMS code. Without a bound phone, the dialog
            // offers binding first, and its positive button opens BindPhoneActivity.
            if (isBindPhone == 1) {
                //已绑定手机号
                SetPwdPhoneCodeActivity.start(this@AccountSafeSettingActivity)
            } else {
                //未绑定手机号
                showConfirmDialog("登录密码", "设置登录密码需要先绑定手机号",
                    "绑定手机号", positiveListener = object : CommonConfirmDialog.ConfirmListener {
                        override fun onClick(dialog: CommonConfirmDialog) {
                            BindPhoneActivity.start(this@AccountSafeSettingActivity)
                        }

                    })

            }
        }

        //实名认证
        findViewById<RelativeLayout>(ViewIds.realNameAuthLayout).setOnQuickClickListener {
            val selfAuth = SelfAuthSp.getSelfAuth()
            if (selfAuth != null && selfAuth.uthId > 0) {
                RealNameAuthSuccessActivity.launch(this@AccountSafeSettingActivity)
            } else {

                RealNameAuthActivity.launch(this@AccountSafeSettingActivity)
            }


        }
        // Only the closing case is written here. refreshCloseAccountText, called from onResume,
        // writes both cases.
        if (UserInfoSp.getAccountLogoutStatusBo()?.isClosing() == true) {
            findViewById<TextView>(ViewIds.applyCloseAccount).setText("撤销申请")
        }
        //申请注销的账号
        findViewById<TextView>(ViewIds.applyCloseAccount).setOnQuickClickListener {
            val accountLogoutStatusBo = UserInfoSp.getAccountLogoutStatusBo()
            // While closing is in progress, this button cancels through
            // CloseAccountTipManager.cancelApply. Otherwise it starts the closing flow at the
            // reason screen.
            if (accountLogoutStatusBo?.isClosing() == true) {
                CloseAccountTipManager.cancelApply()
            } else {
                CloseAccountReasonActivity.start(this@AccountSafeSettingActivity)
            }
        }


    }


    override fun onResume() {
        super.onResume()

        // Rewrites the closing label each time the screen comes back to the foreground, for
        // example after returning from CloseAccountReasonActivity.
        refreshCloseAccountText()

    }

}
