/*
 * A subclass supplies fetchPage, and attach hooks the adapter's load-more and the pull-to-refresh
 * into this helper. The helper's only paging state is the next cursor. refresh replaces the data
 * and takes a new cursor from the reply; loadMore appends and advances the cursor. Both then tell
 * the adapter whether more remains.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import com.cyvaza.common.widget.MultiStateView

/**
 * Pages a list that lives outside an activity (a dialog): refresh loads the first page, scrolling
 * to the end loads the page after the last "next" cursor, and the state view shows loading, empty
 * or error.
 */
abstract class PagedListHelper<T> {

    private var adapter: BaseQuickAdapter<T, out BaseViewHolder>? = null
    private var refreshLayout: SwipeRefreshLayout? = null
    private var stateView: MultiStateView? = null
    /**
     * Cursor from the last reply; null or empty means there is no further page.
     */
    private var next: String? = null

    abstract suspend fun fetchPage(refresh: Boolean, params: ParamMap): HttpResult<HttpListBo<T>>

    fun attach(
        recyclerView: RecyclerView?,
        adapter: BaseQuickAdapter<T, out BaseViewHolder>?,
        refreshLayout: SwipeRefreshLayout?,
        stateView: MultiStateView?
    ) {
        this.adapter = adapter
        this.refreshLayout = refreshLayout
        this.stateView = stateView
        adapter?.setOnLoadMoreListener({ loadMore() }, recyclerView)
        refreshLayout?.setOnRefreshListener { refresh() }
    }

    /**
     * Clears the cursor and shows loading but fetches nothing; refresh must be called to load.
     */
    fun resetState() {
        next = null
        stateView?.showLoading()
    }

    fun refresh() {
        requestWithoutOwner<HttpResult<HttpListBo<T>>>({
            loader = { fetchPage(true, ParamMap()) }
            // A reply without data counts as an empty first page and ends paging.
            onSuccess = { result ->
                val list = result.data?.list ?: emptyList()
                next = result.data?.next
                adapter?.setNewData(list)
                if (list.isEmpty()) stateView?.showEmpty() else stateView?.showContent()
                updateLoadMore()
            }
            // A failed refresh shows the error state and leaves the adapter's items as they were.
            onError = { _, _ -> stateView?.showError() }
            onFinish = { refreshLayout?.isRefreshing = false }
        })
    }

    private fun loadMore() {
        // Taken into a local so the request uses the cursor as it was when loading began.
        val cursor = next
        if (cursor.isNullOrEmpty()) {
            adapter?.loadMoreEnd()
            return
        }
        requestWithoutOwner<HttpResult<HttpListBo<T>>>({
            loader = { fetchPage(false, ParamMap("next" to cursor)) }
            onSuccess = { result ->
                next = result.data?.next
                result.data?.list?.let { adapter?.addData(it) }
                updateLoadMore()
            }
            // The cursor is left unchanged, so loading again asks for the same page.
            onError = { _, _ -> adapter?.loadMoreFail() }
        })
    }

    private fun updateLoadMore() {
        // loadMoreComplete lets loading trigger again at the list end; loadMoreEnd stops it.
        if (next.isNullOrEmpty()) adapter?.loadMoreEnd() else adapter?.loadMoreComplete()
    }
}
