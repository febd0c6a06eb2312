/*
 * Runs group searches for a GroupChatListView, with one call for the first page and one for
 * further pages with a cursor. Each result or error is passed back together with the search text
 * that started it, so the view can tell which query it belongs to.
 */
package com.cyvaza.aichat.ui.activity.group

import com.cyvaza.aichat.data.bo.group.GroupChatListItemBo
import com.cyvaza.common.base.BaseViewModel
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import unnamed.GroupChatApiRequest
import unnamed.GroupChatListView
import unnamed.requestWithoutOwner

class SearchGroupViewModel : BaseViewModel<GroupChatListView>() {

    /**
     * 搜索第一页，结果带上搜索词，界面据此丢弃过时的结果
     */
    fun searchFirstPage(searchText: String) {
        requestWithoutOwner<HttpResult<HttpListBo<GroupChatListItemBo>>> {
            loader = { GroupChatApiRequest.searchGroupList(searchText) }
            onSuccess = { view?.onGroupChatListLoaded(searchText, it.data) }
            onError = { code, msg -> view?.onGroupChatListError(searchText, code, msg) }
        }
    }

    fun searchMore(searchText: String, next: String) {
        requestWithoutOwner<HttpResult<HttpListBo<GroupChatListItemBo>>> {
            // The cursor from the previous response is passed as-is. Results come back through
            // separate more-callbacks so the view can append instead of replace.
            loader = { GroupChatApiRequest.searchGroupList(searchText, next) }
            onSuccess = { view?.onMoreGroupChatListLoaded(searchText, it.data) }
            onError = { code, msg -> view?.onMoreGroupChatListError(searchText, code, msg) }
        }
    }
}
