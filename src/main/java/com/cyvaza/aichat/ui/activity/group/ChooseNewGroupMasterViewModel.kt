/*
 * Loads a group's member list page by page and performs the master transfer for
 * ChooseNewGroupMasterActivity. The group id and the result callbacks both come from the attached
 * view cast to GroupMemberCallback, so they are null when no such view is attached.
 */
package com.cyvaza.aichat.ui.activity.group

import com.cyvaza.aichat.data.bo.group.GroupMemberInfoDataBo
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import com.cyvaza.xuecheng.common.base.list.BaseListViewModel
import unnamed.GroupChatApiRequest
import unnamed.GroupMemberCallback
import unnamed.PageParams
import unnamed.requestWithoutOwner

class ChooseNewGroupMasterViewModel : BaseListViewModel<GroupMemberInfoDataBo>() {

    private val groupId: Long?
        get() = callbackView?.groupId

    private val callbackView: GroupMemberCallback?
        get() = view as? GroupMemberCallback

    override suspend fun requestList(
        refresh: Boolean,
        params: PageParams
    ): HttpResult<HttpListBo<GroupMemberInfoDataBo>> {
        val reqParams = buildParams(*getListParam())
        // A refresh empties the map, so next is null and the first page is fetched; otherwise the
        // cursor from getListParam is sent.
        if (refresh) {
            reqParams.clear()
        }
        reqParams["gId"] = groupId

        // Only groupId and the next cursor from the map reach the request.
        return GroupChatApiRequest.getGroupMemberList(groupId, reqParams["next"] as String?)
    }

    fun transferGroupMaster(b: GroupMemberInfoDataBo) {
        requestWithoutOwner({
            setLoader {
                GroupChatApiRequest.getTransferGroup(groupId, b.memberInfo.uId)
            }
            setOnSuccess {
                // The chosen member is marked with role 3 before the activity caches it in
                // showMemberInfo.
                b.memberInfo.role = 3
                callbackView?.showMemberInfo(b)
            }
            // Failures are passed to the view's showError, which shows msg as a toast.
            setOnError { code, msg ->
                callbackView?.showError(code, msg)
            }
        }, true)
    }

}
