package unnamed

/**
 * Contract between a paged list loader and its screen: it sets or appends items of type T, tracks
 * loading and refresh state, and reports empty and failed requests. refreshList defaults to a
 * non-refresh call with null params.
 */
interface RefreshListCallback<T> {
    fun onRefreshStart()
    fun onRefreshEnd()

    /**
     * 显示空内容提示
     */
    fun showEmptyState()

    fun onLoadStart()

    /**
     * 设置列表数据
     */
    fun setList(list: List<T>)

    /**
     * 追加数据
     */
    fun appendList(list: List<T>)

    /**
     * 设置是否处于加载状态
     */
    fun setLoading(isLoading: Boolean)

    /**
     * 设置最大页数
     */
    fun setPageCount(pageCount: Int?)


    fun onRequestFailed(e: ApiException)

    fun showError(e: ApiException)

    /**
     * 加载列表
     */
    fun refreshList(isRefresh: Boolean = false, params: PageParams? = null)
}
