/*
 * Sends the nickname, gender and birthday from the attached view as a profile update. On success
 * it broadcasts a close-guide event, then fetches the user's Mars info and stores it locally
 * before publishing the creation result. createMars is the entry point, and getSelfMarsInfo runs
 * only from its success path. So marsResult is set only after both requests finish, whether or not
 * the refresh succeeds. errorMessage carries only the update's failure message.
 */
package com.cyvaza.aichat.ui.activity.account

import androidx.lifecycle.MutableLiveData
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.mars.CreateMarsResultDataBo
import com.cyvaza.aichat.data.sp.MarsInfoSp
import com.cyvaza.common.base.BaseViewModel
import unnamed.CloseHomeGuideEvent
import unnamed.SelfApiRequest
import unnamed.WritePartInfoGuideContract
import unnamed.launchRequest
import unnamed.ToastUtils.show as showToast

class WritePartInfoGuideViewModel : BaseViewModel<WritePartInfoGuideContract>() {

    val marsResult = MutableLiveData<CreateMarsResultDataBo>()
    val errorMessage = MutableLiveData<String>()

    private fun getSelfMarsInfo(result: CreateMarsResultDataBo) {
        launchRequest {
            request {
                SelfApiRequest.getSelfMarsInfo()
            }

            onSuccess { response ->
                showToast("获取自己火星人信息成功")
                // The stored profile is replaced before marsResult fires, so observers that read
                // MarsInfoSp see the fresh data.
                MarsInfoSp.setMarsInfo(response.data)
                marsResult.value = result
            }

            // The creation result is published even when the profile refresh fails
            onError { code, message ->
                showToast("获取自己火星人信息失败：$code $message")
                marsResult.value = result
            }
        }
    }

    fun createMars() {
        launchRequest {
            request {
                // view may be null; every field is then passed as null and the request still
                // goes out.
                this@WritePartInfoGuideViewModel.view.let {
                    SelfApiRequest.updateProfile(
                        it?.nickname,
                        it?.gender,
                        it?.birthday
                    )
                }
            }

            onSuccess { response ->
                postCloseHomeGuide()
                getSelfMarsInfo(response.data)
                showToast("设置成功")
            }

            onError { code, message ->
                errorMessage.value = message
                showToast("设置失败：$code $message")
            }
        }
    }

    private fun postCloseHomeGuide() {
        LiveEventBus.get("close_home_guide", CloseHomeGuideEvent::class.java)
            .post(CloseHomeGuideEvent())
    }
}
