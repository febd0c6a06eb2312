package com.cyvaza.aichat.ui.activity.group

import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.group.GroupMsgAttitudeDataBo
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import com.cyvaza.xuecheng.common.base.list.BaseListViewModel
import unnamed.GroupChatApiRequest
import unnamed.PageParams
import unnamed.requestWithoutOwner

class MyReceiveAttitudeMsgViewModel :
    BaseListViewModel<GroupMsgAttitudeDataBo>() {
    /**
     * Null when the view is not a MyReceiveAttitudeMsgMvpView, in which case no request is made.
     */
    private val groupId get() = (view as? MyReceiveAttitudeMsgMvpView)?.timestamp
    fun markAttitudeRead() {
        groupId?.let { gId ->
            requestWithoutOwner<Any> {
                loader { GroupChatApiRequest.dismissGroup(gId) }
                // On success the group id is posted on the "group_attr_readed" channel so
                // observers can update. Errors are ignored.
                onSuccess { LiveEventBus.get("group_attr_readed", Long::class.java).post(gId) }
                onError { _, _ -> }
            }
        }
    }

    override suspend fun requestList(isRefresh: Boolean, pageParams: PageParams): HttpResult<HttpListBo<GroupMsgAttitudeDataBo>> {
        val params = buildListParams(*pagingParamPairs())
        if (isRefresh) {
            params.clear()
        }
        // Set after any clearing, so the group id is sent with every page request, including a
        // refresh.
        params["gId"] = groupId
        return GroupChatApiRequest.getGroupMsgAttitudes(params)
    }
}
