/*
 * Fixes the holder type to plain BaseViewHolder and gives the empty view its own EmptyViewHolder,
 * which subclasses may replace by overriding createEmptyViewHolder.
 */
package com.cyvaza.common.base.adapter

import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

abstract class BaseSimpleAdapter<T>(@LayoutRes layoutResId: Int = 0, data: List<T>? = null, recyclerView: RecyclerView? = null) : BaseAdapter<T, BaseViewHolder>(layoutResId, data, recyclerView) {

    override fun createBaseViewHolder(view: View?): BaseViewHolder {
        return BaseViewHolder(view)
    }

    open fun createEmptyViewHolder(): EmptyViewHolder {
        return EmptyViewHolder(emptyView)
    }

    /**
     * Only EMPTY_VIEW is intercepted; every other type goes to super unchanged.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            BaseQuickAdapter.EMPTY_VIEW -> createEmptyViewHolder()
            else -> super.onCreateViewHolder(parent, viewType)
        }
    }
}
