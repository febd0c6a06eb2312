/*
 * Sends the view's nickname, gender and birthday text as a profile update and reports the outcome
 * through two LiveData fields. On success result receives the whole response, and on failure
 * errorMessage receives the server message, each with a toast.
 */
package com.cyvaza.aichat.ui.activity.account

import androidx.lifecycle.MutableLiveData
import com.cyvaza.common.base.BaseViewModel
import unnamed.SelfApiRequest
import unnamed.WriteRobotInfoView
import unnamed.launchRequest
import unnamed.ToastUtils.show as showToast

class WriteRobotInfoViewModel : BaseViewModel<WriteRobotInfoView>() {

    /**
     * Typed as Any because it holds the raw response object rather than its data payload.
     */
    val result = MutableLiveData<Any>()
    val errorMessage = MutableLiveData<String>()

    fun createMars() {
        launchRequest {
            request {
                // view may be null; each field is then sent as null rather than the call being
                // skipped.
                this@WriteRobotInfoViewModel.view.let {
                    // birthdayText is sent here, where the guide screen sends birthday.
                    SelfApiRequest.updateProfile(
                        it?.nickname,
                        it?.gender,
                        it?.birthdayText
                    )
                }
            }

            onSuccess { response ->
                result.value = response
                showToast("设置成功")
            }

            onError { code, message ->
                errorMessage.value = message
                showToast("设置失败：$code $message")
            }
        }

    }

}
