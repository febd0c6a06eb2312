/*
 * Loads a group's member list page by page for a view that supplies the group id. The id comes
 * from the attached view, and only when that view implements LongValueProvider. requestList
 * combines that id with a cursor taken from the list parameters and asks GroupChatApiRequest for
 * the members.
 */
package com.cyvaza.aichat.ui.activity.group

import com.cyvaza.aichat.data.bo.group.GroupMemberInfoDataBo
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import com.cyvaza.xuecheng.common.base.list.BaseListViewModel
import unnamed.GroupChatApiRequest
import unnamed.LongValueProvider
import unnamed.PageParams

class GroupChatMemberListViewModel : BaseListViewModel<GroupMemberInfoDataBo>() {

    val gId get() = mvpView?.getValue()

    val mvpView: LongValueProvider?
        get() {
            return if (view is LongValueProvider) {
                view as LongValueProvider
            } else null
        }


    override suspend fun requestList(refresh: Boolean, params: PageParams): HttpResult<HttpListBo<GroupMemberInfoDataBo>> {
        val es = buildParams(*getListParam())
        if (refresh) {
            es.clear()
        }
        es["gId"] = gId

        // On refresh the map has just been cleared, so the cursor is null and the first page is
        // requested.
        return GroupChatApiRequest.getGroupMemberList(gId, es["next"] as String?)
    }
}
