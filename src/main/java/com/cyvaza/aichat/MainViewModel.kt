/*
 * Requests the main screen's data and passes results on in two ways: home data goes straight to
 * the attached view, while the user's own info is saved locally and published through LiveData. A
 * failed info request sets exactly one of errorCode or errorMessage, so observers need to watch
 * both.
 */
package com.cyvaza.aichat

import androidx.lifecycle.MutableLiveData

import com.cyvaza.aichat.data.bo.MarsTextHome
import com.cyvaza.aichat.data.bo.mars.MarsInfoBo
import com.cyvaza.aichat.data.sp.MarsInfoSp
import com.cyvaza.common.base.BaseViewModel
import com.cyvaza.common.bo.HttpResult

import unnamed.Logger
import unnamed.MainView
import unnamed.MarsTextApi
import unnamed.SelfApiRequest
import unnamed.launchRequest

class MainViewModel : BaseViewModel<MainView>() {

    val marsInfo: MutableLiveData<MarsInfoBo?> = MutableLiveData()
    val errorMessage: MutableLiveData<String?> = MutableLiveData()
    val errorCode: MutableLiveData<Int?> = MutableLiveData()

    /**
     * 获取首页数据
     */
    fun loadMarsTextHome() {
        launchRequest<HttpResult<MarsTextHome>> {
            request { MarsTextApi.fetchMarsTextHome() }
            onSuccess { httpResult: HttpResult<MarsTextHome> ->
                view?.apply {
                    // view is nullable, so home data is dropped if no view is attached; a home
                    // failure is only logged and reaches no observer.
                    onMarsTextHome(httpResult.data)
                }
            }
            onError { code, msg ->
                Logger.log("getMarsTextHome error: $code $msg")
            }
        }
    }


    fun loadSelfMarsInfo() {
        launchRequest<HttpResult<MarsInfoBo>> {
            request { SelfApiRequest.getSelfMarsInfo() }
            onSuccess {
                Logger.log("获取自己火星人信息成功")
                // The same data goes both to MarsInfoSp and to marsInfo observers.
                MarsInfoSp.setMarsInfo(it.data)
                marsInfo.value = it.data
            }
            onError { code, msg ->
                Logger.log("获取自己火星人信息失败：$code $msg")
                // 200501 只通知错误码，其余错误通知错误信息
                if (code == 200501) {
                    // Code 200501 sets only errorCode and leaves errorMessage unchanged; every
                    // other code sets only errorMessage.
                    errorCode.value = code
                } else {

                    errorMessage.value = msg
                }
            }
        }
    }
}
