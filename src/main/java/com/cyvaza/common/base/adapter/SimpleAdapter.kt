/*
 * Single-layout adapter following the same pattern as MultiAdapter: rows bind through itemCallback
 * or itemBindListener via chooseIfNotNull, recycled holders go to itemCallback.initHolder, and
 * layoutManager, emptyAction and the load-more action are only stored for other code to read.
 * Explicit setter methods sit beside the properties, so Java and Kotlin callers can use either.
 */
package com.cyvaza.common.base.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import unnamed.ViewHolderCallback
import unnamed.chooseIfNotNull

class SimpleAdapter<T>(layoutResId: Int, dataList: List<T>) : BaseQuickAdapter<T, BaseViewHolder>(layoutResId, dataList) {

    var layoutManager: RecyclerView.LayoutManager? = null
    var itemCallback: ViewHolderCallback<T>? = null
    /**
     * Renames the generated setter so it does not clash on the JVM with setEmptyAction below,
     * which has the same signature.
     */
    @set:JvmName("assignEmptyAction")
    var emptyAction: (() -> Unit)? = null
    /**
     * Same reason as above, for setItemBindListener.
     */
    @set:JvmName("assignItemBindListener")
    var itemBindListener: ((vh: BaseViewHolder, item: T) -> Unit)? = null

    private var loadMoreAction: (() -> Unit)? = null

    /**
     * What to run when the list scrolls to its end; none means no load-more.
     */
    fun onLoadMore(action: () -> Unit) {
        loadMoreAction = action
    }

    fun provideLoadMoreAction(): (() -> Unit)? = loadMoreAction

    /**
     * Same effect as assigning the property directly.
     */
    fun setEmptyAction(action: (() -> Unit)?) {
        emptyAction = action
    }

    fun setItemBindListener(listener: ((vh: BaseViewHolder, item: T) -> Unit)?) {
        itemBindListener = listener
    }

    /**
     * Repeat binds are ignored, keeping the first RecyclerView.
     */
    override fun bindToRecyclerView(recyclerView: RecyclerView?) {
        if (this.recyclerView == null) {
            super.bindToRecyclerView(recyclerView)
        }
    }

    override fun convert(helper: BaseViewHolder, item: T) {
        chooseIfNotNull(itemCallback, { itemCallback?.bindItem(helper, item) }) { itemBindListener?.invoke(helper, item) }
    }

    override fun createBaseViewHolder(view: View?): BaseViewHolder {
        return BaseViewHolder(view)
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        itemCallback?.initHolder(holder)
    }
}
