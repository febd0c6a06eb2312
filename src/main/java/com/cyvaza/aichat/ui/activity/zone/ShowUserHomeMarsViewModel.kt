/*
 * Sends one mars interaction request for the view it is attached to. playMarsOption first asks the
 * view whether the mars is the user's own and whether the home user, mars user and interaction ids
 * are all set, showing a toast and stopping if not. It then calls MarsRepository.playOption with
 * those ids; success posts to doneSignal, and an error posts the message to toastMessage, which
 * the activity observes.
 */
package com.cyvaza.aichat.ui.activity.zone

import androidx.lifecycle.MutableLiveData
import com.cyvaza.common.base.BaseViewModel
import unnamed.MarsRepository
import unnamed.ShowUserHomeMarsView
import unnamed.ToastUtils
import unnamed.launchRequest
import com.cyvaza.common.bo.HttpResult

class ShowUserHomeMarsViewModel : BaseViewModel<ShowUserHomeMarsView>() {
    val doneSignal = MutableLiveData<String>()
    val toastMessage = MutableLiveData<String>()

    fun isOwnMars(): Boolean {
        // False when no view is attached.
        return view?.isSelfMars() ?: false
    }

    fun playMarsOption() {
        if (isOwnMars()) {
            ToastUtils.show("是自己的火星人，不进行扯耳朵，勾拳等操作")
            return
        }
        val v = view
        if (v == null || v.getHomeUserId() == null || v.getMarsUserId() == null || v.getInteractId() == null) {
            ToastUtils.show("操作火星人交互数据不合法")
            return
        }
        launchRequest<HttpResult<Any>> {
            onRequest {
                // The ids are read from the view again when the request runs.
                MarsRepository.playOption(view?.getHomeUserId(), view?.getMarsUserId(), view?.getInteractId())
            }
            onSuccess {
                // The empty string only signals completion.
                doneSignal.value = ""
            }
            onError { code, msg ->
                toastMessage.value = msg
                ToastUtils.show("操作火星人交互：$code $msg")
            }
        }
    }
}
