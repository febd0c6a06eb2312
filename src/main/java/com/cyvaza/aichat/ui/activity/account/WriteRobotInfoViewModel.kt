package com.cyvaza.aichat.ui.activity.account

import androidx.lifecycle.MutableLiveData
import com.cyvaza.common.base.BaseViewModel
import unnamed.MarsRepository
import unnamed.RobotInfoFormData
import unnamed.launchRequest
import unnamed.showToast

class WriteRobotInfoViewModel : BaseViewModel<RobotInfoFormData>() {

    val result = MutableLiveData<Any>()
    val errorMessage = MutableLiveData<String>()

    fun createMars() {
        launchRequest {
            request {
                // formData may be null; each field is then sent as null rather than the call being
                // skipped.
                this@WriteRobotInfoViewModel.formData.let {
                    MarsRepository.createMars(
                        it?.nickname,
                        it?.gender,
                        it?.description,
                        it?.userId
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
