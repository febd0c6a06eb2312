/*
 * Loads group match data over HTTP for a UserMatchView and hands the results to the attached view,
 * if there is one. One call fetches the group match result, passing true to httpRequest, and logs
 * each failure before reporting it through onError. The other fetches one match day's user list
 * and reports failures as a load-state change.
 */
package com.cyvaza.aichat.ui.activity.group

import com.cyvaza.aichat.data.bo.group.GroupMatchResultBo
import com.cyvaza.aichat.data.bo.group.UserMatchListItemBo
import com.cyvaza.common.base.BaseViewModel
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import unnamed.GroupChatApiRequest
import unnamed.Logger
import unnamed.UserMatchView
import unnamed.httpRequest

class UserMatchViewModel : BaseViewModel<UserMatchView>() {

    fun loadMatchDayGroup() {
        httpRequest<HttpResult<GroupMatchResultBo>>({

            loader = {
                GroupChatApiRequest.getGroupCpMatchList()
            }

            onSuccess = {
                view?.onGroupMatched(it.data)
            }

            onError = { code, message ->
                Logger.d("$code $message")
                view?.onError(code, message)
            }

        }, true)
    }

    fun loadMatchDayUserList(matchDay: String?) {
        httpRequest<HttpResult<HttpListBo<UserMatchListItemBo>>>({

            loader = {
                GroupChatApiRequest.getDayMatchListByCategory(matchDay)
            }

            // Returns matchDay alongside the list it was requested for.
            onSuccess = {
                view?.onListLoaded(matchDay, it.data)
            }

            onError = { code, message ->
                view?.onLoadStateChanged(code, message)
            }

        })
    }

}
