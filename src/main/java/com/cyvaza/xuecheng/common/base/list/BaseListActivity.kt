/*
 * Forwards every list callback to one delegate, normally the ListPresenter that bindListView
 * builds, so subclasses call the usual RefreshListCallback methods on the activity while the
 * presenter does the work. Each forward uses a safe call, so callbacks made while the delegate is
 * null do nothing.
 */
package com.cyvaza.xuecheng.common.base.list

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.common.base.BaseVMActivity
import unnamed.ApiException
import unnamed.BaseView
import unnamed.ListPresenter
import unnamed.Logger
import unnamed.PageParams
import unnamed.RefreshListCallback

/**
 * Screen base for a paged list: bindListView joins the RecyclerView, its adapter and the
 * pull-to-refresh layout to the BaseListViewModel through a ListPresenter, to which the list
 * callbacks are forwarded, and starts the presenter observing the view model's list results.
 */
abstract class BaseListActivity<T : Any, VM : BaseListViewModel<T>> : BaseVMActivity<BaseView, VM>(), RefreshListCallback<T> {

    private var listViewDelegate: RefreshListCallback<T>? = null

    open fun bindListView(recyclerView: RecyclerView? = null,
                          adapter: BaseQuickAdapter<T, out BaseViewHolder>? = null,
                          layout: SwipeRefreshLayout? = null,
                          enableLoadMore: Boolean = true) {
        // The delegate is set before onLoadStart so that the call reaches the new presenter. A
        // second bindListView replaces the previous presenter.
        setListViewDelegate(ListPresenter(this, getMultiStateView(), recyclerView, adapter, layout, viewModel, this).apply {
            this.setLoadMoreEnabled(enableLoadMore)
        })
        onLoadStart()
    }

    /**
     * Null until bindListView or setListViewDelegate runs; until then the list callbacks do
     * nothing.
     */
    open fun getListViewDelegate(): RefreshListCallback<T>? {
        if (listViewDelegate == null) {
            // Logs on every forwarded call made while the delegate is null.
            Logger.warn("listViewDelegate为空，请先调用bindListView()")
        }
        return listViewDelegate
    }

    open fun setListViewDelegate(delegate: RefreshListCallback<T>?) {
        listViewDelegate = delegate
    }

    override fun setLoading(isLoading: Boolean) {
        getListViewDelegate()?.setLoading(isLoading)
    }

    override fun onLoadStart() {
        getListViewDelegate()?.onLoadStart()
    }

    override fun onRefreshStart() {
        getListViewDelegate()?.onRefreshStart()
    }

    override fun onRefreshEnd() {
        getListViewDelegate()?.onRefreshEnd()
    }

    /** False where the screen shows its own empty row (in its header): an empty list then keeps the content shown. */
    open fun isEmptyViewEnabled() = true

    override fun setList(data: List<T>) {
        getListViewDelegate()?.setList(data)
        // Runs after the delegate so that it wins over whatever state the delegate chose for an
        // empty page.
        if (data.isEmpty() && !isEmptyViewEnabled()) getMultiStateView()?.showContent()
    }

    override fun appendList(data: List<T>) {
        getListViewDelegate()?.appendList(data)
    }

    override fun showEmptyState() {
        getListViewDelegate()?.showEmptyState()
    }

    override fun setPageCount(pageCount: Int?) {
        getListViewDelegate()?.setPageCount(pageCount)
    }

    /**
     * The refresh flag and the params, null included, go to the delegate unchanged.
     */
    override fun refreshList(isRefresh: Boolean, params: PageParams?) {
        getListViewDelegate()?.refreshList(isRefresh, params)
    }

    override fun onRequestFailed(e: ApiException) {
        getListViewDelegate()?.onRequestFailed(e)
    }

    override fun showError(e: ApiException) {
        getListViewDelegate()?.showError(e)
    }

    override fun onDestroy() {
        // Ends any refresh still in progress, then drops the delegate so that callbacks arriving
        // after destroy are no longer forwarded to it.
        getListViewDelegate()?.onRefreshEnd()
        setListViewDelegate(null)
        super.onDestroy()
    }
}
