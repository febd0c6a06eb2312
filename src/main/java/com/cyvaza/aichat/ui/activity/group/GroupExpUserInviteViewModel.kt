/*
 * Supplies the invitation history pages and the reject-all action for GroupExpUserInviteActivity.
 * handleGroupExpandAll shows a loading dialog and calls rejectAllExpand. It hides the dialog in
 * onFinish, then passes success, or the error code and message, to the view when the view
 * implements RoomJoinCallback.
 */
package com.cyvaza.aichat.ui.activity.group

import com.cyvaza.aichat.data.bo.group.GroupExpUserInviteBo
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import com.cyvaza.xuecheng.common.base.list.BaseListViewModel
import unnamed.GroupChatApiRequest
import unnamed.PageParams
import unnamed.RoomJoinCallback
import unnamed.httpRequest
import unnamed.LoadingDialog

class GroupExpUserInviteViewModel : BaseListViewModel<GroupExpUserInviteBo>() {


    fun handleGroupExpandAll(groupId: Long) {
        LoadingDialog.show("")
        httpRequest<HttpResult<Any>> {
            loader = {
                GroupChatApiRequest.rejectAllExpand(groupId)
            }
            onFinish = {
                LoadingDialog.dismiss()
            }

            onSuccess = {
                (view as? RoomJoinCallback)?.onJoinSucceeded()
            }
            onError = { code, message ->
                (view as? RoomJoinCallback)?.onJoinFailed(code, message)
            }
        }
    }

    /**
     * The page params object goes straight to the request. On refresh it is emptied first so the
     * server returns the first page.
     */
    override suspend fun requestList(refresh: Boolean, params: PageParams): HttpResult<HttpListBo<GroupExpUserInviteBo>> {
        val es = params
        if (refresh) {
            es.clear()
        }
        return GroupChatApiRequest.invitationHistoryList(es)
    }
}
