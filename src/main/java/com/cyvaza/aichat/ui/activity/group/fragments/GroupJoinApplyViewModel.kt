/*
 * Loads one page of group join applications and passes either the list or the error code and
 * message to the attached view, tagged with the requested cursor.
 */
package com.cyvaza.aichat.ui.activity.group.fragments

import com.cyvaza.aichat.data.bo.group.ApplyJoinGroupBo
import com.cyvaza.common.base.BaseViewModel
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import unnamed.GroupJoinApplyView
import unnamed.GroupChatApiRequest
import unnamed.httpRequest

class GroupJoinApplyViewModel : BaseViewModel<GroupJoinApplyView>() {
    fun getGroupApplyJoinList(usePage: Boolean, next: String) {
        httpRequest<HttpResult<HttpListBo<ApplyJoinGroupBo>>> {
            // usePage true reads the full apply list, false the invite list; both take the same
            // next cursor.
            loader { if (usePage) GroupChatApiRequest.getApplyChatAllList(next) else GroupChatApiRequest.getApplyInviteList(next) }
            onSuccess { view?.onApplyListLoaded(next, it.data) }
            onError { code, message -> view?.onApplyError(next, code, message) }
        }
    }
}
