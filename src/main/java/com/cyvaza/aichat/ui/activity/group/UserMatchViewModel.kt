package com.cyvaza.aichat.ui.activity.group

import com.cyvaza.aichat.data.bo.group.GroupMatchResultBo
import com.cyvaza.aichat.data.bo.group.UserMatchListItemBo
import com.cyvaza.common.base.BaseViewModel
import com.cyvaza.common.bo.HttpListBo
import unnamed.GroupChatApiRequest
import unnamed.Logger
import unnamed.UserMatchView
import unnamed.httpRequest

class UserMatchViewModel : BaseViewModel<UserMatchView>() {

    fun getMatchDayGroup() {
        httpRequest<GroupMatchResultBo>({

            loader = {
                GroupChatApiRequest.getGroupMatchResults()
            }

            onSuccess = {
                view?.showMatchDayGroup(it.data)
            }

            // The error is logged here and then still forwarded to the view.
            onError = { code, message ->
                Logger.d("$code $message")
                view?.showMatchDayGroupError(code, message)
            }

        }, true)
    }

    /**
     * matchDay is passed back with the list so the view knows which day the result belongs to.
     */
    fun getMatchDayUserList(matchDay: String) {
        httpRequest<HttpListBo<UserMatchListItemBo>>({

            loader = {
                GroupChatApiRequest.getUserMatchList(matchDay)
            }

            onSuccess = {
                view?.showMatchDayUserList(matchDay, it.data)
            }

            onError = { code, message ->
                view?.showMatchDayUserListError(code, message)
            }

        })
    }

}
