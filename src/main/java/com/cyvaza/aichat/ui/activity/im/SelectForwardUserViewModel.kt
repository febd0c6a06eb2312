/*
 * Loads the list of users a message can be forwarded to and passes it to the attached view on the
 * main dispatcher.
 */
package com.cyvaza.aichat.ui.activity.im

import com.cyvaza.common.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import unnamed.ForwardMessageManager
import unnamed.SelectForwardUserView

class SelectForwardUserViewModel : BaseViewModel<SelectForwardUserView>() {

    fun loadForwardUserList() {
        GlobalScope.launch(Dispatchers.Main) {
            // With no view attached, the list is never fetched.
            view?.let { view ->
                val forwardList = ForwardMessageManager.getForwardList()
                view.setUserList(forwardList)
            }
        }
    }
}
