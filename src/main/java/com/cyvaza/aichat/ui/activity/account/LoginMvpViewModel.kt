/*
 * Holds a map from sharing-SDK platform names to numeric login types: WeChat is 1 and QQ is 2.
 */
package com.cyvaza.aichat.ui.activity.account

import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import com.cyvaza.common.base.BaseViewModel
import unnamed.BaseView

class LoginMvpViewModel : BaseViewModel<BaseView>() {

    companion object {
        val platformTypes = mapOf(
            Wechat.NAME to 1, // 微信
            QQ.NAME to 2, // QQ
        )
    }
}
