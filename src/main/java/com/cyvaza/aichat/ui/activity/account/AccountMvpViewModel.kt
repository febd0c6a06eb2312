/*
 * Drives sign-in for the account screen: phone plus SMS code, phone plus password, one-tap token,
 * and WeChat or QQ through ShareSDK, plus requesting the SMS code. Most entry points first check
 * their inputs and isAgreementChecked, then send a request with requestWithoutOwner. That
 * request's success and error callbacks report to the attached MarsInfoView and to LoginTracker.
 * Every successful login goes through onLoginSuccess into getSelfMarsInfo, which saves the user
 * and Mars info and then hands both to the view. Third-party login has two stages:
 * authorizeThirdParty gets the platform credentials, and its onComplete callback passes them to
 * doThirdPartyLogin.
 */
package com.cyvaza.aichat.ui.activity.account

import android.text.TextUtils
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import com.cyvaza.aichat.data.bo.UserInfoBo
import com.cyvaza.aichat.data.bo.account.ThirdpartyLoginBo
import com.cyvaza.aichat.data.sp.CreateMarsTempDataSp
import com.cyvaza.aichat.data.sp.MarsInfoSp
import com.cyvaza.aichat.data.sp.UserInfoSp
import com.cyvaza.common.GlobalContext
import com.cyvaza.common.base.BaseViewModel
import com.cyvaza.common.sp.CommonInstallSp
import com.wetoo.aichat.R
import unnamed.AccountRepository
import unnamed.LoginTracker
import unnamed.Logger
import unnamed.MarsInfoView
import unnamed.SelfApiRequest
import unnamed.SessionManager
import unnamed.ToastUtils
import unnamed.requestWithoutOwner

class AccountMvpViewModel : BaseViewModel<MarsInfoView>() {

    companion object {
        /**
         * Maps ShareSDK platform names to the numeric type sent in ThirdpartyLoginBo. A name not
         * in the map gets type 1 in authorizeThirdParty.
         */
        private val platformTypes = mapOf(
            Wechat.NAME to 1,
            QQ.NAME to 2
        )

        fun getPlatformTypeMap() = platformTypes
    }


    /**
     * 统一判断，请阅读并勾选协议
     */
    fun isAgreementChecked(): Boolean {
        // A local copy lets the null check and the call use the same reference.
        val view: MarsInfoView? = view
        // The gate passes only when a view is attached and its isLoading() returns true. A missing
        // view or a false result shows the toast and stops the caller.
        if (view?.isLoading() == true) {
            return true
        }
        ToastUtils.showToast(GlobalContext.getContext(), "请阅读并勾选底部选项")
        return false
    }

    /**
     * 第三方登录
     *
     * @param bo 登录数据
     */
    fun doThirdPartyLogin(platType: String, bo: ThirdpartyLoginBo) {
        // This method does not check the agreement itself. It is reached from onComplete, after
        // authorizeThirdParty has already run that check.
        Logger.log("third party data: $bo")

        // The call passes the login progress string and cancelable = false, like the other login
        // requests.
        requestWithoutOwner({
            setLoader {
                AccountRepository.loginByThirdparty(bo)
            }
            setOnSuccess {
                Logger.log("登录成功")
                onLoginSuccess(it.data)
                // Any platform other than WeChat is tracked as QQ, including names missing from
                // platformTypes.
                if (TextUtils.equals(platType, Wechat.NAME)) {
                    LoginTracker.trackSigninSuccessWechat()
                } else {
                    LoginTracker.trackSigninSuccessQq()
                }
            }
            setOnError { code, msg ->
                Logger.log("登录失败：$code $msg")
                view?.onError(code, msg)
                if (TextUtils.equals(platType, Wechat.NAME)) {
                    LoginTracker.trackSigninFailWechat()
                } else {
                    LoginTracker.trackSigninFailQq()
                }
            }
        }, true, R.string.progress_loading_login, cancelable = false)
    }


    /**
     * 获取手机验证码
     */
    fun getPhoneSmsCode(phone: String) {
        // An empty phone returns silently, with no toast and no view callback.
        if (TextUtils.isEmpty(phone)) {
            return
        }
        if (!isAgreementChecked()) {
            return
        }
        Logger.log("getMobileCode $phone")

        // Unlike the login calls, this request passes no progress text or cancelable flag, so
        // requestWithoutOwner's defaults apply.
        requestWithoutOwner({
            setLoader {
                AccountRepository.sendSignInCode(phone)
            }
            setOnSuccess {
                Logger.log("获取验证码成功")
                // Success calls onFinish, while failure calls onFail instead of onError.
                view?.onFinish()
                LoginTracker.trackSigninAuthSuccessPhoneSms()
            }
            setOnError { code, msg ->
                Logger.log("获取验证码失败：$code $msg")
                view?.onFail(code, msg)
                LoginTracker.trackSigninAuthFailPhoneSms()
            }
        }, true)
    }


    /**
     * 获取自己的火星人信息
     */
    fun getSelfMarsInfo(bo: UserInfoBo?) {
        Logger.log("获取自己的火星人")
        // Every successful login lands here. bo is the user returned by that login, and it is
        // saved locally only once the Mars info request resolves.
        requestWithoutOwner({
            setLoader {
                SelfApiRequest.getSelfMarsInfo()
            }
            setOnSuccess {
                Logger.log("获取自己火星人信息成功")
                // Both stores are written before the view is notified.
                MarsInfoSp.setMarsInfo(it.data)
                UserInfoSp.saveUserInfo(bo)
                view?.let { view ->
                    view.showMarsInfo(bo, it.data)
                }
            }
            setOnError { code, msg ->
                Logger.log("获取自己火星人信息失败：$code $msg")

                // 此错误码下按无火星人信息处理
                if (code == 200501) {
                    UserInfoSp.saveUserInfo(bo)
                    view?.let { view ->
                        view.showMarsInfo(bo, null)
                    }
                } else {
                    // Any other error clears all local session data and reports to the view. The
                    // user therefore ends up signed out even though the login request itself
                    // succeeded.
                    SessionManager.clearAllLocalData()
                    view?.onError(code, msg)
                }
            }
        }, true, R.string.progress_loading_login, cancelable = false)
    }

    /**
     * 登录成功的操作
     */
    private fun onLoginSuccess(bo: UserInfoBo?) {
        // All four login paths share this single post-login step.
        getSelfMarsInfo(bo)
    }

    /**
     * 手机号验证-登录
     */
    fun login(phone: String, phoneSmsCode: String) {
        // Both fields must be non-empty; otherwise the method returns without feedback.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(phoneSmsCode)) {
            return
        }
        if (!isAgreementChecked()) {
            return
        }
        // The attempt is tracked before the request, so it is counted even when the request fails.
        LoginTracker.trackSigninPhoneSms()

        Logger.log("login $phone")
        requestWithoutOwner({
            setLoader {
                AccountRepository.loginByMobile(phone, phoneSmsCode)
            }
            setOnSuccess {
                Logger.log("登录成功")
                // 保存最后一次登录的phone
                CommonInstallSp.putLastLoginPhone(phone)
                onLoginSuccess(it.data)
                LoginTracker.trackSigninSuccessPhoneSms()
            }
            setOnError { code, msg ->
                Logger.log("登录失败：$code $msg")
                view?.onError(code, msg)
                LoginTracker.trackSigninFailPhoneSms()
            }
        }, true, R.string.progress_loading_login, cancelable = false)
    }

    /**
     * 一键登录
     */
    fun loginFast(loginToken: String) {
        // This path has no input or agreement check, so the token is sent as given.
        Logger.log("loginFast")

        requestWithoutOwner({
            setLoader {
                AccountRepository.loginByToken(loginToken)
            }
            setOnSuccess {
                Logger.log("登录成功")
                onLoginSuccess(it.data)
                LoginTracker.trackSigninSuccessPhoneAuto()
            }
            setOnError { code, msg ->
                Logger.log("登录失败：$code $msg")
                view?.onError(code, msg)
                LoginTracker.trackSigninFailPhoneAuto()
            }
        }, true, R.string.progress_loading_login, cancelable = false)
    }


    /**
     * 手机密码登录
     */
    fun loginPwd(phone: String, pwd: String) {
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(pwd)) {
            return
        }
        if (!isAgreementChecked()) {
            return
        }
        LoginTracker.trackSigninPhonePwd()

        Logger.log("login $phone")

        requestWithoutOwner({
            setLoader {
                AccountRepository.loginByPassword(phone, pwd)
            }
            setOnSuccess {
                Logger.log("登录成功")
                CommonInstallSp.putLastLoginPhone(phone)
                onLoginSuccess(it.data)
                LoginTracker.trackSigninSuccessPhonePwd()
            }
            setOnError { code, msg ->
                Logger.log("登录失败：$code $msg")
                view?.onError(code, msg)
                LoginTracker.trackSigninFailPhonePwd()
            }
        }, true, R.string.progress_loading_login, cancelable = false)
    }


    /**
     * 第三方登录点击
     *
     * @param platName 平台名称
     */
    fun authorizeThirdParty(platName: String) {
        if (!isAgreementChecked()) {
            return
        }
        // The view is read again and the isLoading test repeated. If it now fails, a different
        // toast is shown and authorization stops.
        val view: MarsInfoView? = view
        if (view?.isLoading() != true) {
            ToastUtils.showToast(
                GlobalContext.getContext(),
                "登陆注册需勾选用户服务协议和隐私政策"
            )
            return
        }

        if (TextUtils.equals(platName, Wechat.NAME)) {
            LoginTracker.trackSigninWechat()
        } else {
            LoginTracker.trackSigninQq()
        }

        // Any stored account on the platform is removed before authorizing, so the user authorizes
        // again on every click.
        val plat = ShareSDK.getPlatform(platName)
        plat.removeAccount(true)
        plat.SSOSetting(false)
        // The listener is replaced on each call, so only the latest click's callbacks run.
        plat.platformActionListener = object : PlatformActionListener {
            override fun onComplete(platform: Platform?, status: Int, res: HashMap<String, Any>?) {
                if (TextUtils.equals(platName, Wechat.NAME)) {
                    LoginTracker.trackSigninAuthSuccessWechat()
                } else {
                    LoginTracker.trackSigninAuthSuccessQq()
                }

                Logger.log("onComplete")
                res?.entries?.forEach {
                    Logger.log("${it.key}:${it.value}")
                }

                platform?.let {
                    Logger.log("${platform.db.exportData()}")
                    val db = platform.db
                    // An unmapped platform name defaults to type 1.
                    val type: Int = getPlatformTypeMap()[platName] ?: 1
                    val openId = db.userId
                    val token = db.token
                    // pf and unionid are read from the platform db by key and may be absent.
                    val pf = db.get("pf")
                    val unionid = db.get("unionid")
                    // A null result becomes an empty map, so CreateMarsTempDataSp and the login
                    // body always get a non-null map.
                    val info = res ?: HashMap()
                    CreateMarsTempDataSp.getThirdAccountData(platName, info)
                    // Starts the server login with the collected credentials. exportData() is
                    // called again here, so the body carries a fresh export.
                    doThirdPartyLogin(
                        platName, ThirdpartyLoginBo(
                            type,
                            openId,
                            token,
                            pf,
                            unionid,
                            info,
                            platform.db.exportData()
                        )
                    )
                }
            }

            override fun onError(platform: Platform?, i: Int, error: Throwable?) {
                Logger.log("onError: $i ${error?.message}")

                // Code 8 replaces the throwable's message with a fixed string. Any other code
                // passes the throwable's message, which may be null.
                if (i == 8) {
                    this@AccountMvpViewModel.view?.onError(i, "未安装微信")
                } else {
                    this@AccountMvpViewModel.view?.onError(i, error?.message)
                }

                if (TextUtils.equals(platName, Wechat.NAME)) {
                    LoginTracker.trackSigninAuthFailWechat()
                } else {
                    LoginTracker.trackSigninAuthFailQq()
                }
            }

            // Cancel only logs; the view gets no callback and nothing is tracked.
            override fun onCancel(platform: Platform?, i: Int) {
                Logger.log("onCancel: $i")
            }
        }

        // showUser(null) starts the platform flow, and its outcome arrives in the listener set
        // above.
        plat.showUser(null)
    }


}
