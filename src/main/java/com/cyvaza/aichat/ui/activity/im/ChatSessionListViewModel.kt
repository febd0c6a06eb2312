/*
 * Loads data for the session list screen and hands it to its view, if one is attached. Stored
 * sessions are read from the local database through DBSessionUtils, and recommended contacts are
 * fetched over HTTP through ContactImService; each reaches the view through its own callback.
 */
package com.cyvaza.aichat.ui.activity.im

import com.cyvaza.aichat.data.db.DBSessionUtils
import com.cyvaza.common.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.cyvaza.aichat.data.bo.contact.ContactRecommendBo
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import unnamed.ChatSessionListView
import unnamed.ContactImService
import unnamed.Logger
import unnamed.httpRequest

class ChatSessionListViewModel : BaseViewModel<ChatSessionListView>() {
    fun loadSessionList() {
        // Reads sessions off the main thread and hands them to the view on it. If view is null by then, the list is dropped.
        GlobalScope.launch(Dispatchers.IO) {
            val list = DBSessionUtils.getSessionList()
            withContext(Dispatchers.Main) { view?.onSessionsLoaded(list) }
        }
    }

    fun loadContactImList(){
        // Only a successful request reaches the view. Errors are only logged, so the view gets no
        // callback and keeps whatever it showed.
        httpRequest<HttpResult<HttpListBo<ContactRecommendBo>>>({
            setLoader {
                ContactImService.fetchContactIm()
            }
            setOnSuccess {
                Logger.log("getContactImList: ${it.data.list?.size}")
                view?.onContactRecommendLoaded(it.data)
            }
            setOnError { code, msg ->
                Logger.log("getContactImList error: $code $msg")
            }
        })
    }
}
