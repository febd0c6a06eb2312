/*
 * Loads the visitor event list one page at a time using a cursor from the server, and reports
 * ranges of events as read. refresh clears the cursor so the first page is fetched, while loadMore
 * sends the cursor saved by the last successful load. Each success overwrites the cursor and
 * publishes it. The page goes to the refresh or load-more LiveData, and failures go to the
 * matching error LiveData. Read marking is a separate request with its own pair of result
 * LiveData.
 */
package com.cyvaza.aichat.ui.activity.mine

import unnamed.BaseView
import androidx.lifecycle.MutableLiveData

import com.cyvaza.aichat.data.bo.mars.MarsEventBo
import com.cyvaza.common.base.BaseViewModel

import unnamed.request
import unnamed.Logger
import unnamed.ApiProvider
import unnamed.PageParams

/**
 * description: 访客
 */
class VisitorTimelineViewModel : BaseViewModel<BaseView>() {

    /**
     * Decides which LiveData pair a response goes to; it is set before each request, and each
     * request keeps the mode it was started with.
     */
    var refreshing = false
        private set

    /**
     * 上拉加载的游标
     * */
    var cursor: String? = null

    // 列表刷新成功
    val refreshListLiveData = MutableLiveData<List<MarsEventBo>>()

    // 列表刷新失败
    val refreshErrorLiveData = MutableLiveData<String>()

    // 列表加载更多成功
    val listLiveData = MutableLiveData<List<MarsEventBo>>()

    // 列表加载更多失败
    val loadErrorLiveData = MutableLiveData<String>()

    // 标记加载游标
    val cursorLiveData = MutableLiveData<String>()

    // 标记已读成功
    val markReadLiveData = MutableLiveData<Any?>()

    // 标记已读失败
    val markReadErrorLiveData = MutableLiveData<String>()

    /**
     * Clearing the cursor sends a null "next", which asks for the list from the beginning.
     */
    fun refresh() {
        cursor = null
        refreshing = true
        getMarsEventList()
    }

    fun loadMore() {
        refreshing = false
        getMarsEventList()
    }

    private fun getMarsEventList() {
        // The mode is copied before the request starts, so a refresh or loadMore called before
        // this one finishes cannot change where its result goes.
        val isRefresh = refreshing
        request {
            api { ApiProvider.marsApi.getMarsEventList(PageParams("next" to cursor)) }
            onSuccess {
                // If the response has no data or no next value, the cursor becomes null.
                cursor = it.data?.next
                cursorLiveData.value = cursor
                if (isRefresh) {
                    refreshListLiveData.value = it.data?.list
                } else {
                    listLiveData.value = it.data?.list
                }
            }
            onError { code, msg ->
                Logger.d("事件记录列表：$code $msg")
                if (isRefresh) {
                    refreshErrorLiveData.value = msg
                } else {
                    loadErrorLiveData.value = msg
                }
            }
        }
    }

    /**
     * Nothing is sent unless both bounds are present. A missing bound is logged as everything
     * already being read.
     */
    fun backMarsEventRead(start: Long?, end: Long?) {
        if (start == null || end == null) {
            Logger.d("已全部已读")
            return
        }
        request {
            api { ApiProvider.marsApi.setMarsEventRead(PageParams("start" to start, "end" to end)) }
            onSuccess {
                Logger.d("设置事件已读回调成功")
                markReadLiveData.value = it
            }
            onError { code, msg ->
                Logger.d("设置事件已读回调：$code $msg")
                markReadErrorLiveData.value = msg
            }
        }
    }
}
