/*
 * Shared base for the login screens. It wires the agreement check, the agreement links and WeChat
 * and QQ sign-in, and it swaps the login-method fragment inside one container. Login calls go to
 * AccountMvpViewModel, which reports back through the MarsInfoView methods. showMarsInfo then
 * decides between creating a Mars profile and entering the main screen. Subclasses may supply
 * their own login layout instead of a fragment.
 */
package com.cyvaza.aichat.ui.activity.account

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.VerifyListener
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import com.cyvaza.aichat.MainActivity
import com.cyvaza.aichat.data.bo.UserInfoBo
import com.cyvaza.aichat.data.bo.mars.MarsInfoBo
import com.cyvaza.aichat.data.sp.AppSettingSp
import com.cyvaza.common.base.BaseVMActivity
import com.cyvaza.common.h5.BrowserActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import com.wetoo.aichat.R
import unnamed.AccountLoginTypeFragment
import unnamed.AuthEventLogger
import unnamed.LoginTracker
import unnamed.Logger
import unnamed.MarsInfoView
import unnamed.PhoneLoginFragment
import unnamed.SessionManager
import unnamed.ViewIds
import unnamed.setOnQuickClickListener

/**
 * 登录页基类：协议勾选、第三方登录、一键登录，以及登录方式 Fragment 的切换
 */
abstract class BaseAccountActivity : BaseVMActivity<MarsInfoView, AccountMvpViewModel>(), MarsInfoView {

    override fun getContentLayoutId(): Int = R.layout.activity_base_account_layout

    override fun getViewModelClass(): Class<AccountMvpViewModel> = AccountMvpViewModel::class.java

    /**
     * 本页自带的登录布局，为 0 时由 Fragment 显示登录方式
     */
    open fun getLoginLayoutId(): Int = 0

    override fun initView() {
        val loginLayoutId = getLoginLayoutId()
        if (loginLayoutId != 0) {
            // The layout is inflated straight into loginTypeContainer; a later showLoginFragment
            // replaces that container's content.
            LayoutInflater.from(this).inflate(loginLayoutId, findViewById<FrameLayout>(ViewIds.loginTypeContainer), true)
        }
        val agreeIcon = findViewById<ImageView>(ViewIds.loginAgreeCheckIcon)!!
        // The check state lives only in the icon's selected flag, which isLoginAgreeChecked reads
        // back.
        agreeIcon.setOnQuickClickListener {
            agreeIcon.isSelected = !agreeIcon.isSelected
        }
        findViewById<TextView>(ViewIds.tvUserProtocol)!!.setOnQuickClickListener {
            // If no system config is stored, the browser opens with an empty URL.
            BrowserActivity.start(this, AppSettingSp.getSystemConf()?.urlRegAgreement ?: "")
            LoginTracker.trackServiceAgreementPage()
        }
        findViewById<TextView>(ViewIds.tvPrivacy)!!.setOnQuickClickListener {
            BrowserActivity.start(this, AppSettingSp.getSystemConf()?.urlPrivacy ?: "")
            LoginTracker.trackPrivacyPolicyPage()
        }
        findViewById<ImageView>(ViewIds.btnLoginWechat)!!.setOnQuickClickListener {
            // Third-party sign-in passes only the platform name; the view model handles the rest
            // and answers through the MarsInfoView callbacks.
            viewModel.authorizeThirdParty(Wechat.NAME)
        }
        findViewById<ImageView>(ViewIds.btnLoginQQ)!!.setOnQuickClickListener {
            viewModel.authorizeThirdParty(QQ.NAME)
        }
    }

    fun isLoginAgreeChecked(): Boolean {
        return findViewById<ImageView>(ViewIds.loginAgreeCheckIcon)!!.isSelected
    }

    /**
     * 登录方式选择（一键登录 / 手机验证码登录）
     */
    fun showOtherLoginFragment() {
        showLoginFragment(AccountLoginTypeFragment())
    }

    fun showVerifyCodeLogin() {
        showLoginFragment(PhoneLoginFragment())
    }

    fun showPasswordLogin() {
        PhonePwdLoginActivity.start(this)
    }

    private fun showLoginFragment(fragment: Fragment) {
        // commitAllowingStateLoss lets the swap run even after the activity has saved its state.
        // The cost is that the change can be lost if the activity is recreated.
        supportFragmentManager.beginTransaction()
            .replace(ViewIds.loginTypeContainer, fragment)
            .commitAllowingStateLoss()
    }

    /**
     * 一键登录：运营商认证拿到 loginToken 后登录
     */
    fun startOneKeyLogin() {
        LoginTracker.trackSigninPhoneAuto()
        // The verifier returns a code, a content string and the operator. Only code 6000 treats
        // content as the login token and passes it to loginFast. Any other code is tracked as a
        // failure and its content shown as a toast.
        JVerificationInterface.loginAuth(this, true, VerifyListener { code, content, operator ->
            Logger.log("loginAuth $code $operator")
            if (code == 6000) {
                viewModel.loginFast(content)
            } else {
                LoginTracker.trackSigninAuthFailPhoneAuto()
                showToast(content)
            }
        }, AuthEventLogger())
    }

    override fun isLoading(): Boolean {
        return isLoginAgreeChecked()
    }

    override fun showMarsInfo(userInfoBo: UserInfoBo?, marsInfoBo: MarsInfoBo?) {
        // A null marsInfoBo means the account has no Mars profile yet, so the user is sent to
        // create one. Otherwise the session is marked signed in, the main screen opens, and
        // "login_success" is posted with an empty payload for other screens.
        if (marsInfoBo == null) {
            CreateMarsActivity.start(this)
        } else {
            SessionManager.onLoginSuccess()
            MainActivity.navigator.navigateToMain(this)
            LiveEventBus.get<String>("login_success").post("")
        }
    }

    override fun onFinish() {
    }

    override fun onFail(errorCode: Int, errorMsg: String?) {
    }

    override fun onError(errorCode: Int, errorMsg: String?) {
        // A null message shows nothing.
        errorMsg?.let { showToast(it) }
    }
}
