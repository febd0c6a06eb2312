/*
 * Fetches forward targets from ForwardMessageManager in a coroutine on the main dispatcher and
 * passes a mutable copy to the attached view; with no view attached, nothing is delivered.
 */
package com.cyvaza.aichat.ui.activity.group

import com.cyvaza.common.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import unnamed.ForwardMessageManager
import unnamed.ForwardUserListView

class ShareConversationViewModel : BaseViewModel<ForwardUserListView>() {

    fun getForwardUserList() {
        GlobalScope.launch(Dispatchers.Main) {
            view?.showForwardUsers(ForwardMessageManager.getForwardList().toMutableList())
        }
    }
}
