/*
 * Multi-type adapter whose rows are bound through itemCallback or itemBindListener, picked by
 * chooseIfNotNull on itemCallback. Recycled holders are handed to itemCallback.initHolder after
 * the library's own recycling. layoutManager, emptyAction and the load-more action are only stored
 * here, for other code to read through the public fields and provideLoadMoreAction.
 */
package com.cyvaza.common.base.adapter

import android.view.View
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import unnamed.ViewHolderCallback
import unnamed.chooseIfNotNull

class MultiAdapter<T: MultiItemEntity>(dataList: List<T>) : BaseMultiItemQuickAdapter<T, BaseViewHolder>(dataList) {

    var layoutManager: RecyclerView.LayoutManager? = null
    var emptyAction: (() -> Unit)? = null
    var itemCallback: ViewHolderCallback<T>? = null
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
     * Exposes the library's type-to-layout registration to users of this adapter.
     */
    override fun addItemType(type: Int, @LayoutRes layoutResId: Int) {
        super.addItemType(type, layoutResId)
    }

    /**
     * Only the first bind takes effect; later calls are ignored.
     */
    override fun bindToRecyclerView(recyclerView: RecyclerView?) {
        if (this.recyclerView == null) {
            super.bindToRecyclerView(recyclerView)
        }
    }

    override fun createBaseViewHolder(view: View?): BaseViewHolder {
        return BaseViewHolder(view)
    }

    override fun convert(helper: BaseViewHolder, item: T) {
        chooseIfNotNull(itemCallback, { itemCallback?.bindItem(helper, item) }) { itemBindListener?.invoke(helper, item) }
    }

    /**
     * super runs first, so initHolder sees the holder after library recycling.
     */
    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        itemCallback?.initHolder(holder)
    }
}
