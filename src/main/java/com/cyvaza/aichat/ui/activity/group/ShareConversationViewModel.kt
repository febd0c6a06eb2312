package com.cyvaza.aichat.ui.activity.group

import com.cyvaza.common.base.BaseViewModel
import unnamed.CoroutineDispatchers
import unnamed.ForwardMessageManager
import unnamed.GlobalCoroutineScope
import com.cyvaza.common.base.MvpView
import unnamed.launchCoroutine

class ShareConversationViewModel : BaseViewModel<MvpView>() {

    fun getForwardUserList() {
        GlobalCoroutineScope.launchCoroutine(CoroutineDispatchers.launchDispatcher) {
            // If the view is gone by the time the list loads, the result is dropped.
            view?.showForwardUsers(ForwardMessageManager.getForwardList())
        }
    }
}
