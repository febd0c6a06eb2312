/*
 * Drives the withdrawal screen: binding a WeChat account, loading the withdrawable amount and
 * applying for a withdrawal. authorizeWechat installs a WechatShareListener that calls back into
 * doBindWechat, so binding runs from authorization to listener to bind request to view. Every
 * result goes through the nullable view, so a result that arrives with no view attached is
 * dropped.
 */
package com.cyvaza.aichat.ui.activity.goods

import android.text.TextUtils
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import com.cyvaza.aichat.data.bo.withdraw.WithdrawMoneyBo
import com.cyvaza.common.base.BaseViewModel
import unnamed.LoginTracker
import unnamed.AssetsApiService
import unnamed.WithdrawInfoManager
import unnamed.WithdrawView
import unnamed.requestWithoutOwner

class WithdrawViewModel : BaseViewModel<WithdrawView>() {
    /**
     * 拉起授权页面
     */
    fun authorizeWechat() {
        val socialWechatId = Wechat.NAME
        // socialWechatId is always Wechat.NAME here, so only the WeChat branch runs.
        if (TextUtils.equals(socialWechatId, Wechat.NAME)) {
            LoginTracker.trackSigninWechat()
        } else {
            LoginTracker.trackSigninQq()
        }

        val platform = ShareSDK.getPlatform(socialWechatId)
        // cleaning authorized info.
        platform.removeAccount(true);
        platform.SSOSetting(false); // 设置false表示使用SSO授权方式

        // The listener must be set before showUser, which starts authorization and reports back
        // through it.
        platform.setPlatformActionListener(WechatShareListener(socialWechatId, model = this@WithdrawViewModel))
        platform.showUser(null)
    }

    fun doBindWechat(openId: String, wechatName: String, wechatExtra: String) {
        requestWithoutOwner({
            setLoader { AssetsApiService.bindWeChat(openId, wechatName, wechatExtra) }
            // On success the response's data goes to the view, and on failure the error code and
            // message are passed on as they are.
            setOnSuccess { view?.onBindSuccess(it.data) }
            setOnError { errCode, errMsg -> view?.onBindFailed(errCode, errMsg) }
        }, true)
    }

    fun fetchWithdrawMoney() {
        WithdrawInfoManager.fetchWithdrawMoneyInfo(object : WithdrawInfoManager.WithdrawMoneyListener {
            override fun onWithdrawMoneySuccess(withdrawMoneyBo: WithdrawMoneyBo) {
                view?.onMoneyLoaded(withdrawMoneyBo)
            }

            override fun onWithdrawMoneyFailure(errCode: Int, errMsg: String) {
                view?.onMoneyFailed(errCode, errMsg)
            }

        })
    }

    fun withdrawApply(withdrawValue: Int) {
        requestWithoutOwner({
            // withdrawValue is sent as given.
            setLoader { AssetsApiService.applyWithdraw(withdrawValue) }
            setOnSuccess { view?.onApplySuccess(it.data) }
            setOnError { errCode, errMsg -> view?.onApplyFailed(errCode, errMsg) }
        }, true)
    }
}
