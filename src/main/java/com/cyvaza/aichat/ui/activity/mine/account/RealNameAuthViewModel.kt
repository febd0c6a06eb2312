/*
 * Sends the three values to the real-name verification request. On success it stores the returned
 * record in SelfAuthSp before handing it to the view, and on error it forwards the code and
 * message. With no view attached, neither callback reaches a screen.
 */
package com.cyvaza.aichat.ui.activity.mine.account

import com.cyvaza.aichat.data.sp.SelfAuthSp
import com.cyvaza.common.base.BaseViewModel
import unnamed.RealNameAuthView
import unnamed.SelfApiRequest
import unnamed.requestWithoutOwner

class RealNameAuthViewModel : BaseViewModel<RealNameAuthView>() {

    fun checkSelfAuth(realName: String, idCard: String, mobile: String) {
        requestWithoutOwner({
            loader {
                SelfApiRequest.verifyRealName(realName, idCard, mobile)
            }
            onSuccess {
                SelfAuthSp.setSelfAuth(it.data)
                view?.onSuccess(it.data)
            }
            onError { errCode, errMsg ->
                view?.onError(errCode, errMsg)
            }
        }, true)
    }

}
