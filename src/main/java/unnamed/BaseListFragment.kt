/*
 * Base fragment for list screens that forwards every RefreshListCallback call to a delegate. The
 * delegate is normally a ListPresenter that bindListView builds from the recycler view, adapter,
 * refresh layout, multiStateView and the fragment's view model. Until a delegate is set, each
 * forwarded call logs a warning and does nothing. On lazy load it asks the delegate to start
 * loading. On destroy it ends any refresh and drops the delegate before the superclass teardown.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.xuecheng.common.base.list.BaseListViewModel

/**
 * 列表界面基类Fragment，该基类实现了基本的列表相关操作。
 */
abstract class BaseListFragment<T : Any, VM : BaseListViewModel<T>> : BaseMvpFragment<BaseView, VM>(), RefreshListCallback<T> {

    /**
     * 如果启用了lazyLoad，则bindListView()方法必须在onLazyLoad生命周期前调用。
     * 请注意，懒加载时，列表要在onLazyLoad里做实际请求
     */
    open fun bindListView(recyclerView: RecyclerView? = null,
                          adapter: BaseQuickAdapter<T, out BaseViewHolder>? = null,
                          layout: SwipeRefreshLayout? = null,
                          enableLoadMore: Boolean = true) {
        // Each call builds a new presenter and replaces the previous delegate. The lifecycle owner
        // is passed only when isDelegateEnabled() returns true, otherwise null.
        setListViewDelegate(ListPresenter(this, multiStateView, recyclerView, adapter, layout, viewModel, if (isDelegateEnabled()) lifecycleOwner else null).apply {
            this.setLoadMoreEnabled(enableLoadMore)
        })
    }

    /**
     * Override to return false so the presenter is built without a lifecycle owner.
     */
    open fun isDelegateEnabled(): Boolean {
        return true
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        onLoadStart()
    }

    /**
     * Null before bindListView or setListViewDelegate runs, and null again after onDestroy.
     */
    private var listViewDelegate: RefreshListCallback<T>? = null

    /**
     * Warns on every read while null but still returns null, so the ?. calls below skip silently.
     */
    open fun getListViewDelegate(): RefreshListCallback<T>? {
        if (listViewDelegate == null) {
            Logger.warn("listViewDelegate为空，请注意是否做了延迟初始化。例如：bindListView()，可在bindListView()之后再执行操作")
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

    override fun setList(data: List<T>) {
        getListViewDelegate()?.setList(data)
    }

    override fun showEmptyState() {
        getListViewDelegate()?.showEmptyState()
    }

    override fun setPageCount(pageCount: Int?) {
        getListViewDelegate()?.setPageCount(pageCount)
    }

    override fun refreshList(isRefresh: Boolean, pageParams: PageParams?) {
        getListViewDelegate()?.refreshList(isRefresh, pageParams)
    }

    override fun appendList(data: List<T>) {
        getListViewDelegate()?.appendList(data)
    }

    open override fun onRequestFailed(message: ApiException) {
        getListViewDelegate()?.onRequestFailed(message)
    }

    override fun showError(message: ApiException) {
        getListViewDelegate()?.showError(message)
    }

    override fun onDestroy() {
        // The refresh is ended while the delegate still exists; once it is cleared, every
        // forwarded call becomes a no-op.
        getListViewDelegate()?.let {
            it.onRefreshEnd()
        }
        setListViewDelegate(null)
        super.onDestroy()
    }
}
