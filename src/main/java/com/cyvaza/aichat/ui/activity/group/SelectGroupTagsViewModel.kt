/*
 * Drives a group tag selection screen by sending three kinds of tag requests and passing the
 * results or errors to the attached view. Recommended tags are paged. Each successful page stores
 * a cursor that the following call sends, and a flag blocks overlapping page loads. Saving and
 * searching are independent one-shot requests that share no state.
 */
package com.cyvaza.aichat.ui.activity.group

import com.cyvaza.aichat.data.bo.UserTagBo
import com.cyvaza.common.base.BaseViewModel
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import unnamed.GroupChatApiRequest
import unnamed.UserTagView
import unnamed.Logger
import unnamed.httpRequest

class SelectGroupTagsViewModel : BaseViewModel<UserTagView>() {

    /**
     * Set before a page request and cleared in onFinish, so repeated calls while a page is in
     * flight are ignored rather than fetching the same cursor twice.
     */
    private var loading = false
    private var next: String? = ""

    fun getRecommendTagList() {
        if (loading) {
            return
        }
        loading = true
        httpRequest<HttpResult<HttpListBo<UserTagBo>>>({
            loader = {
                GroupChatApiRequest.getUserLabelList(next)
            }

            onFinish = {
                loading = false
            }

            // Stores the returned cursor before showing the tags, so the next call continues after
            // this page.
            onSuccess = {
                val data = it.data
                next = data.next
                view?.showUserTags(data.list?.toMutableList())
            }

            onError = { code, msg ->
                view?.showTagFailure(code, msg)
            }
        })
    }

	fun saveTagList(groupId: Long, tagNameList: List<String>) {
        httpRequest<HttpResult<HttpListBo<String>>>({
            loader = {
                GroupChatApiRequest.saveGroupLabel(groupId, tagNameList)
            }

            onSuccess = {
                view?.showTagNames(it.data.list?.toMutableList())
            }

            onError = { code, msg ->
                view?.showTagError(code, msg)
            }
        }, true)
    }

    /**
     * 按关键字搜索标签
     */
	fun search(searchText: String) {
        Logger.d("search: $searchText")

        httpRequest<HttpResult<HttpListBo<String>>>({
            loader = {
                GroupChatApiRequest.getGroupLabelList(searchText)
            }

            onSuccess = {
                view?.updateTags(searchText, it.data.list?.toMutableList())
            }

            onError = { code, message ->
                view?.showTagChange(searchText, code, message)
            }
        })
    }
}
