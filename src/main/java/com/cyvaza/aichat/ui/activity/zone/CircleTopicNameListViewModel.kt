/*
 * Loads a topic's posts page by page for the view: refresh starts over from the first page, and
 * loadMore continues from the cursor saved by the last successful response. Both build one request
 * with the cursor and topic name and route the answer to the refresh or load-more callbacks.
 */
package com.cyvaza.aichat.ui.activity.zone

import com.cyvaza.common.base.BaseViewModel
import unnamed.CircleRepository
import unnamed.ParamMap
import unnamed.requestWithoutOwner

class CircleTopicNameListViewModel : BaseViewModel<CircleTopicNameListMvpView>() {
    private var nextCursor: String? = null
    /**
     * Picks which view callback gets the response. It is read when the request is sent, and each
     * response uses the value from its own request.
     */
    private var refreshing = false
    /**
     * Read from the view at each request, so it is null when no view is attached.
     */
    private val topicName: String?
        get() {
            return view?.topicName
        }

    fun loadMore() {
        refreshing = false
        fetchTopicNameList()
    }

    fun refresh() {
        // A null cursor asks for the first page.
        nextCursor = null
        refreshing = true
        fetchTopicNameList()
    }

    private fun fetchTopicNameList() {
        val paramMap = ParamMap()
        paramMap["next"] = nextCursor
        paramMap["topicName"] = topicName
        val isRefresh = refreshing
        requestWithoutOwner {
            setLoader {
                CircleRepository.getCircleTopicNameList(paramMap)
            }
            setOnSuccess {
                // The cursor is stored even when no view is attached, and the same value goes to
                // the view so both decide alike whether another page exists.
                nextCursor = it.data.next
                view?.let { viewt ->
                    if (isRefresh) {
                        viewt.onRefreshSuccess(nextCursor, it.data.list)
                        viewt.showTopicInfo(it.data.topicInfo)
                    } else {
                        viewt.onLoadMoreSuccess(nextCursor, it.data.list)
                    }
                }
            }
            setOnError { _, _ ->
                view?.let { view ->
                    if (isRefresh) {
                        view.onRefreshError()
                    } else {
                        view.onError()
                    }
                }
            }
        }
    }
}
