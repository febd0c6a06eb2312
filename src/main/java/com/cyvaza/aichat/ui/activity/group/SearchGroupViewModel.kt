package com.cyvaza.aichat.ui.activity.group

import com.cyvaza.common.base.BaseViewModel
import unnamed.GroupChatApiRequest
import unnamed.GroupChatListView
import unnamed.requestWithoutOwner

class SearchGroupViewModel : BaseViewModel<GroupChatListView>() {

    /**
     * 搜索第一页，结果带上搜索词，界面据此丢弃过时的结果
     */
    fun searchFirstPage(searchText: String) {
        requestWithoutOwner {
            loader = { GroupChatApiRequest.searchGroupList(searchText) }
            onSuccess = { view?.onGroupChatListLoaded(searchText, it.data) }
            onError = { code, msg -> view?.onGroupChatListError(searchText, code, msg) }
        }
    }

    fun searchMore(searchText: String, next: String) {
        requestWithoutOwner {
            loader = { GroupChatApiRequest.searchGroupList(searchText, next) }
            onSuccess = { view?.onMoreGroupChatListLoaded(searchText, it.data) }
            onError = { code, msg -> view?.onMoreGroupChatListError(searchText, code, msg) }
        }
    }
}
