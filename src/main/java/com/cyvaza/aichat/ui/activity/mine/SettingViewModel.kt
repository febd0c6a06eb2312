/*
 * Holds the sign-out outcome for SettingActivity: signout calls AccountRepository.logoff and
 * reports back through one of two LiveData fields, which the activity observes.
 */
package com.cyvaza.aichat.ui.activity.mine

import androidx.lifecycle.MutableLiveData
import com.cyvaza.common.base.BaseViewModel
import com.cyvaza.common.bo.HttpResult
import unnamed.AccountRepository
import unnamed.BaseView
import unnamed.httpRequest

class SettingViewModel : BaseViewModel<BaseView>() {

    val signOutResult = MutableLiveData<Any>()
    val errorMessage = MutableLiveData<String>()

    fun signout() {
        httpRequest({
            loader = {
                AccountRepository.logoff()
            }
            onSuccess = { api: HttpResult<Any> ->
                signOutResult.value = api.data
            }
            onError = { _: Int, msg: String ->
                errorMessage.value = msg
            }
        })
    }

}
