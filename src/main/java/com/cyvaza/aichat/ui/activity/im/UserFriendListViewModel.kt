/*
 * Requests a page of friend data through ListFetcher and hands the result, or the error code and
 * message, to the attached FriendListView.
 */
package com.cyvaza.aichat.ui.activity.im

import com.cyvaza.aichat.data.bo.UserFriendBo
import com.cyvaza.common.base.BaseViewModel
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import unnamed.FriendListView
import unnamed.ListFetcher
import unnamed.httpRequest

class UserFriendListViewModel : BaseViewModel<FriendListView>(){

    /**
     * next goes unchanged to the fetch and to both callbacks, so the view can tell which page each
     * result or failure belongs to.
     */
    fun getUserFriendList(next: String){
        httpRequest<HttpResult<HttpListBo<UserFriendBo>>> {
            loader {
                ListFetcher.getUserFriendList(next)
            }
            onSuccess {
                // With no view attached, the safe call drops the result.
                view?.onFriendsLoaded(next, it)

            }

            onError { code, msg ->
                view?.onFriendsFailed(next, code, msg)
            }
        }
    }
}
