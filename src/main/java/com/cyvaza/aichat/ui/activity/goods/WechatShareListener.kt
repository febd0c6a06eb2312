/*
 * Takes the result of a ShareSDK login authorization and hands it on to the view model. On success
 * it records a success event picked by platform name, logs each returned entry, then passes the
 * platform's stored user id, user name and exported data to doBindWechat.
 */
package com.cyvaza.aichat.ui.activity.goods

import android.text.TextUtils
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.wechat.friends.Wechat
import unnamed.LoginTracker
import unnamed.Logger

class WechatShareListener(
    val name: String,
    private val model: WithdrawViewModel
) : PlatformActionListener {
    override fun onComplete(platform: Platform?, i: Int, hashMap: HashMap<String?, Any?>?) {
        // Any name other than Wechat.NAME is counted as a QQ success.
        if (TextUtils.equals(name, Wechat.NAME)) {
            LoginTracker.trackSigninAuthSuccessWechat()
        } else {
            LoginTracker.trackSigninAuthSuccessQq()
        }
        Logger.log("onComplete")
        if (hashMap != null) {
            hashMap.entries.forEach {
                Logger.log("${it.key}:${it.value}")
            }
        }
        // With a null platform no bind request is made, and the view gets no callback.
        if (platform != null) {
            val openId = platform.db.userId
            val wechatName = platform.db.userName
            val wechatExtra = platform.db.exportData()
            model.doBindWechat(openId, wechatName, wechatExtra)
        }
    }

    override fun onCancel(platform: Platform?, i: Int) {
        Logger.log("onCancel: $i")
    }

    override fun onError(platform: Platform?, i: Int, throwable: Throwable?) {
        Logger.log("onError: $i ${throwable?.message}")
        // 8: 微信客户端未安装
        if (i == 8) {
            model.view?.onBindFailed(-1, "未安装微信")
        } else {
            // A null throwable message becomes an empty string.
            model.view?.onBindFailed(-1, throwable?.message ?: "")
        }
    }

}
