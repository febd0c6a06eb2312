/*
 * Loads a paged list of users following a group activity and hands each page to the attached view,
 * along with a separate forward-user list read from ForwardMessageManager on the main thread.
 * Callers set the mode with refresh() or loadMore(); both store a cursor and a mode flag, then
 * share one request path whose callbacks read that flag to pick the view method.
 */
package com.cyvaza.aichat.ui.activity.group

import com.cyvaza.aichat.data.bo.mars.MarsInfoDataBo
import com.cyvaza.common.base.BaseViewModel
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import unnamed.FollowGroupActUserView
import kotlinx.coroutines.Dispatchers
import unnamed.ForwardMessageManager
import unnamed.GroupChatApiRequest
import unnamed.ListUtils
import unnamed.requestWithoutOwner

class FollowGroupActUserViewModel : BaseViewModel<FollowGroupActUserView>() {
    /**
     * Cursor returned by the previous response and sent with the next request; null asks for the
     * first page, which is why refresh() clears it.
     */
    private var next: String? = null
    /**
     * Read inside the async callbacks, so a later refresh()/loadMore() call before the response
     * arrives changes which view method receives it.
     */
    private var refresh: Boolean = false

    val userId: Long?
        get() = view?.getGarId()

    fun getForwardUserList() {
        GlobalScope.launch(Dispatchers.Main) {
            view?.showForwardUsers(ForwardMessageManager.getForwardList())
        }
    }

    fun getGroupActFollowList() {
        requestWithoutOwner({
            loader {
                GroupChatApiRequest.actFollowList(userId, next)
            }
            onSuccess {
                next = it.data.next
                // A refresh rebuilds the whole list: the marsInfoCreate entry, if present, is
                // wrapped and placed first, then the page items follow.
                if (refresh) {
                    val list = arrayListOf<MarsInfoDataBo>()
                    val marsInfoBo = it.data.marsInfoCreate
                    if (marsInfoBo != null) {
                        list.add(MarsInfoDataBo(marsInfoBo))
                    }
                    if (ListUtils.isNotEmpty(it.data.list)) {
                        list.addAll(it.data.list!!)
                    }
                    view?.onRefreshSuccess(it.data.next, list)
                    // The followed-id list is passed to the view only on refresh; load-more pages
                    // leave the current selection unchanged.
                    view?.onSelectionChanged(it.data.uIdFollowList?.toMutableList())
                } else {
                    view?.onLoadMoreSuccess(it.data.next, it.data.list)
                }
            }
            onError { _, _ ->
                if (refresh) {
                    view?.onRefreshError()
                } else {
                    view?.onError()
                }
            }
        })
    }

    fun loadMore() {
        refresh = false
        getGroupActFollowList()
    }

    fun refresh() {
        next = null
        refresh = true
        getGroupActFollowList()
    }
}
