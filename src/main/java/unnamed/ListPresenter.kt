/*
 * Drives a paged list. Constructor wiring sends pull-to-refresh and taps on the error or empty
 * view to mListView.refreshList, and sends load-more to the view model. onLoadStart subscribes
 * each view model LiveData to the matching mListView callback, so results flow from the view model
 * through the callback to the adapter, refresh layout and MultiStateView handled here. The
 * canLoadMore flag stays true until setList shows content; it decides how a refresh shows progress
 * and whether a first-load error shows the error state. onRefreshEnd drops all held references,
 * after which every guarded call does nothing.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.common.GlobalContext
import com.cyvaza.common.widget.MultiStateView
import com.cyvaza.xuecheng.common.base.list.BaseListViewModel

open class ListPresenter<T : Any>(
    var mListView: RefreshListCallback<T>,
    var multiStateView: MultiStateView?,
    var recyclerView: RecyclerView?,
    var adapter: BaseQuickAdapter<T, out BaseViewHolder>?,
    var refreshLayout: SwipeRefreshLayout?,
    var viewModel: BaseListViewModel<T>?,
    var lifecycleOwner: LifecycleOwner?
) : RefreshListCallback<T> {

    init {
        if (adapter != null) {
            adapter?.bindToRecyclerView(recyclerView)
            adapter?.setOnLoadMoreListener(
                {
                    Logger.w("默认加载更多没有参数，需要参数可以在getLoader()自行添加或者重写加载更多的监听")
                    loadMore(null)
                }, recyclerView
            )
        }
        if (refreshLayout != null) {
            refreshLayout?.setOnRefreshListener {
                mListView.refreshList(false, null)
            }
        }
        if (multiStateView != null) {
            multiStateView?.errorView?.let {
                it.setOnQuickClickListener {
                    mListView.refreshList(false, null)
                }
            }
        }
        if (multiStateView != null) {
            multiStateView?.emptyView?.let {
                it.setOnQuickClickListener {
                    mListView.refreshList(false, null)
                }
            }
        }
    }

    override fun refreshList(isScrolled: Boolean, params: PageParams?) {
        // A refresh not caused by scrolling is refused while the adapter is loading more, which
        // stops the spinner and shows a toast.
        if (adapter?.isLoading == true && !isScrolled) {
            refreshLayout?.isRefreshing = false
            showToast("正在加载，请稍候重试")
            return
        }
        // A null params becomes a new PageParams, which carries its own _curPage tag.
        viewModel?.loadNewList(isScrolled, params ?: PageParams())
    }

    override fun showEmptyState() {
    }

    override fun setPageCount(total: Int?) {
    }

    override fun setList(data: List<T>) {
        adapter?.setNewData(data)
        // The MultiStateView empty state is used only when the adapter has no empty view of its
        // own.
        if (data.isEmpty() && adapter?.emptyView == null) {
            multiStateView?.showEmpty()
        } else {
            setLoadMoreEnabled(false)
            adapter?.loadMoreComplete()
            multiStateView?.showContent()
        }
    }

    override fun appendList(data: List<T>) {
        adapter?.addData(data)
        adapter?.loadMoreComplete()
    }

    override fun showError(e: ApiException) {
        e.printStackTrace()
        showToast(e.errorMessage)
        adapter?.loadMoreFail()
    }

    /**
     * Fed from hasMoreLive: a false value ends load-more on the adapter, while a true value only
     * stops the refresh spinner.
     */
    override fun setLoading(isNone: Boolean) {
        refreshLayout?.isRefreshing = false
        if (!isNone) {
            adapter?.loadMoreEnd()
        }
    }

    override fun onRefreshStart() {
        // Example: on the first load canLoadMore is true, so the MultiStateView shows loading.
        // After setList has shown data it is false, and with view state 0 the swipe spinner is
        // used instead.
        if (!isLoadMoreEnabled()
            && multiStateView?.viewState == 0
        ) {
            refreshLayout?.isRefreshing = true
        } else {
            multiStateView?.showLoading()
        }
    }

    override fun onRefreshEnd() {
        multiStateView = null
        recyclerView = null
        adapter = null
        refreshLayout = null
        viewModel = null
        lifecycleOwner = null
    }

    override fun onRequestFailed(e: ApiException) {
        e.printStackTrace()
        showToast(e.errorMessage)
        // The error state replaces the page only while no list has been shown; later failures only
        // show a toast.
        if (canLoadMore) {
            multiStateView?.showError()
        }
    }

    open fun isLoadMoreEnabled(): Boolean {
        return canLoadMore
    }

    private var canLoadMore = true

    open fun setLoadMoreEnabled(enable: Boolean) {
        this.canLoadMore = enable
    }

    /**
     * Must run while lifecycleOwner is set, otherwise nothing is observed; each call adds another
     * set of observers.
     */
    override fun onLoadStart() {
        viewModel?.run {
            observe(this.finishNewLive) {
                mListView.onRefreshStart()
            }
            observe(this.finishMoreLive) {
                mListView.showEmptyState()
            }
            observe(this.totalLive) {
                mListView.setPageCount(it)
            }
            observe(this.newListLive) {
                mListView.setList(it)
            }
            observe(this.moreListLive) {
                mListView.appendList(it)
            }
            observe(this.newErrorLive) {
                mListView.onRequestFailed(it)
            }
            observe(this.moreErrorLive) {
                mListView.showError(it)
            }
            observe(this.hasMoreLive) {
                mListView.setLoading(it)
            }
        }
    }

    protected open fun loadMore(params: PageParams?) {
        viewModel?.loadMoreList(params ?: PageParams())
    }

    private fun <V> observe(data: LiveData<V>, action: (V) -> Unit) {
        // Observers are bound to lifecycleOwner, so they stop with its lifecycle.
        val lifecycleOwner = lifecycleOwner ?: return
        data.observe(lifecycleOwner, LambdaObserver(action))
    }

    open fun keepListEnabled(enable: Boolean) {
        adapter?.setEnableLoadMore(enable)
    }

    fun showToast(message: String?) {
        GlobalContext.getContext()?.let { ToastUtils.show(it, message ?: "") }
    }
}
