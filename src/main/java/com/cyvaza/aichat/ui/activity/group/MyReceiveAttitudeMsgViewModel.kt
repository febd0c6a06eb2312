/*
 * Loads a paged list of attitude messages for one group and marks them read on the server. Both
 * requests use the group id from the bound view. requestList sends it as "gId" to groupDigDetails.
 * markAttitudeRead sends it to clearGroupMessage and, on success, broadcasts it so other screens
 * can react.
 */
package com.cyvaza.aichat.ui.activity.group

import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.group.GroupMsgAttitudeDataBo
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import com.cyvaza.xuecheng.common.base.list.BaseListViewModel
import unnamed.GroupChatApiRequest
import unnamed.PageParams
import unnamed.requestWithoutOwner
import unnamed.TimestampedEntity

class MyReceiveAttitudeMsgViewModel :
    BaseListViewModel<GroupMsgAttitudeDataBo>() {
    /**
     * Null when the view is not a TimestampedEntity (the screen, which reports its group id), in which case no request is made.
     */
    private val groupId get() = (view as? TimestampedEntity)?.timestamp
    fun markAttitudeRead() {
        groupId?.let { gId ->
            requestWithoutOwner<HttpResult<Any>> {
                loader { GroupChatApiRequest.clearGroupMessage(gId) }
                // Posts the cleared group id as a Long on the "group_attr_readed" bus channel;
                // errors are swallowed, so nothing is posted when the call fails.
                onSuccess { LiveEventBus.get("group_attr_readed", Long::class.java).post(gId) }
                onError { _, _ -> }
            }
        }
    }

    override suspend fun requestList(isRefresh: Boolean, pageParams: PageParams): HttpResult<HttpListBo<GroupMsgAttitudeDataBo>> {
        val params = PageParams(*getListParam())
        // On refresh the copied list parameters are cleared first, so gId is added after the clear
        // and still goes out with the request.
        if (isRefresh) {
            params.clear()
        }
        params["gId"] = groupId
        return GroupChatApiRequest.groupDigDetails(params)
    }
}
