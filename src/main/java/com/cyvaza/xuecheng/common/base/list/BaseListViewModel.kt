/*
 * Runs paged list loading: subclasses supply requestList, and loadNewList or loadMoreList pass it
 * to request, keep the next and curr cursors and hasMore from each result, and publish lists,
 * errors and finish signals through separate LiveData for fresh and follow-on loads. Both loads
 * share one job field and start only when isJobComplete accepts it.
 */
package com.cyvaza.xuecheng.common.base.list

import androidx.lifecycle.MutableLiveData
import com.cyvaza.common.base.BaseViewModel
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import kotlinx.coroutines.Job
import unnamed.ApiException
import unnamed.BaseView
import unnamed.PageParams

abstract class BaseListViewModel<T : Any> : BaseViewModel<BaseView>() {

    /**
     * With no argument the cursor is the next value from the last successful load, so the pair
     * points at the following page; before any load it is null.
     */
    fun getListParam(cursor: String? = next): Array<Pair<String, Any?>> = arrayOf(
        "next" to cursor,
    )

    /**
     * isNew is true for a fresh load and false when loading more.
     */
    abstract suspend fun requestList(isNew: Boolean, params: PageParams): HttpResult<HttpListBo<T>>

    private val pageSize = 10
    private var job: Job? = null
    var next: String? = null
    var curr: String? = null

    val finishNewLive: MutableLiveData<Unit> by lazy { MutableLiveData<Unit>() }

    val finishMoreLive: MutableLiveData<Unit> by lazy { MutableLiveData<Unit>() }

    val totalLive: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }

    val newListLive: MutableLiveData<List<T>> by lazy { MutableLiveData<List<T>>() }

    val moreListLive: MutableLiveData<List<T>> by lazy { MutableLiveData<List<T>>() }

    val newErrorLive: MutableLiveData<ApiException> by lazy { MutableLiveData<ApiException>() }

    val moreErrorLive: MutableLiveData<ApiException> by lazy { MutableLiveData<ApiException>() }

    val hasMoreLive: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    /**
     * Starts true and is overwritten by each non-null result of either load.
     */
    var hasMore = true

    /**
     * 加载更多
     */
    fun loadMoreList(params: PageParams) {
        if (!isJobComplete(job)) return
        job = request({
            requestList(false, params)
        }, {
            // A null result returns early, leaving cursors, hasMore and lists unchanged.
            it ?: return@request
            hasMore = it.hasMore()
            moreListLive.value = it.list ?: emptyList()
            next = it.next
            curr = it.curr
        }, {
            finishMoreLive.value = Unit
        }, {
            moreErrorLive.value = it
        }, {
            hasMoreLive.value = hasMore
        })
    }

    /**
     * 加载更新
     */
    fun loadNewList(refresh: Boolean, params: PageParams) {
        // A refresh cancels any running load before the same completion check.
        if (refresh) job?.cancel()
        if (!isJobComplete(job)) return
        job = request({
            requestList(true, params)
        }, {
            it ?: return@request
            hasMore = it.hasMore()
            newListLive.value = it.list ?: emptyList()
            next = it.next
            curr = it.curr
            // Only a fresh load publishes totalSize.
            totalLive.value = it.totalSize
        }, {
            finishNewLive.value = Unit
        }, {
            newErrorLive.value = it
        }, {
            hasMoreLive.value = hasMore
        })
    }

}
