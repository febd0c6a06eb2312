/*
 * Creates the user's profile and then loads it. createMars sends the nickname, gender and birthday
 * text to updateProfile. On success it posts the close-guide event and starts getSelfMarsInfo.
 * getSelfMarsInfo stores the returned info in MarsInfoSp, refreshes the view and marks the session
 * logged in. A failure from either request reaches the view as onStatusChanged with the server's
 * code and message. Signup tracking surrounds the first request.
 */
package com.cyvaza.aichat.ui.activity.account

import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.mars.CreateMarsResultDataBo
import com.cyvaza.common.base.BaseViewModel
import unnamed.ChatEventListener
import unnamed.CloseHomeGuideEvent
import unnamed.LoginTracker
import unnamed.Logger
import unnamed.SelfApiRequest
import unnamed.SessionManager
import unnamed.httpRequest
import com.cyvaza.aichat.data.sp.MarsInfoSp

class CreateMarsViewModel : BaseViewModel<ChatEventListener>() {
    // 为 true 时，下一次创建成功的结果按失败处理
    var creating = false

    /**
     * 创建火星人
     */
    fun createMars(nickName: String, gender: Int, birthdayText: String) {
        LoginTracker.trackSignupRequest()
        httpRequest({
            setLoader {
                SelfApiRequest.updateProfile(
                    nickName,
                    gender,
                    birthdayText
                )
            }
            setOnSuccess {
                // The flag is cleared before reporting status 1, so the following success goes
                // through normally. The skipped call means no guide closing, no info fetch and no
                // success tracking for this one.
                if (creating) {
                    creating = false
                    view?.onStatusChanged(1, "第一次模拟失败")
                    return@setOnSuccess
                }
                // The guide is closed before the info fetch returns, so it stays closed even if
                // that fetch fails.
                closeHomeGuide()
                getSelfMarsInfo(it.data)
                Logger.log("设置成功")
                LoginTracker.trackSignupRequestSuccess()
            }
            setOnError { code, msg ->
                Logger.log("设置失败：$code $msg")
                view?.onStatusChanged(code, msg)
                LoginTracker.trackSignupRequestFail()
            }
            setOnFinish {
                LoginTracker.trackSignupRequestAgain()
            }
        }, true)
    }

    /**
     * 获取当前用户火星人信息
     */
    fun getSelfMarsInfo(bo: CreateMarsResultDataBo?) {
        httpRequest({
            setLoader { SelfApiRequest.getSelfMarsInfo() }
            setOnSuccess {
                Logger.log("获取自己火星人信息成功")
                // The info is stored before the view refreshes and before the session is marked
                // logged in.
                MarsInfoSp.setMarsInfo(it.data)
                view?.onRefresh()
                SessionManager.onLoginSuccess()
            }
            setOnError { code, msg ->
                Logger.log("获取自己火星人信息失败：$code $msg")
                view?.onStatusChanged(code, msg)
            }
        }, true)
    }

    /**
     * 关闭首页的引导流程
     */
    fun closeHomeGuide() {
        // Every observer of this key and event type gets the empty event.
        LiveEventBus.get("close_home_guide", CloseHomeGuideEvent::class.java)
            .post(
                CloseHomeGuideEvent()
            )
    }
}
