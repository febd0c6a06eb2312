/*
 * Extends the library's BaseQuickAdapter with binding at construction, clearing of data, an
 * optional whole-item click callback and holder creation from a layout id or a supplied view. A
 * RecyclerView passed to the constructor goes through attachRecyclerView into the overridden
 * bindToRecyclerView, which ignores repeat binds and installs a LinearLayoutManager when none is
 * set. onBindViewHolder sends empty-view holders straight to bindClickListener and lets other rows
 * bind through the library first.
 */
package com.cyvaza.common.base.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

abstract class BaseAdapter<T, VH : BaseViewHolder>(layoutResID: Int = 0, data: List<T>? = null, recyclerView: RecyclerView? = null) : BaseQuickAdapter<T, VH>(layoutResID, data) {

    init {
        recyclerView?.attachRecyclerView()
    }

    /**
     * Receives the clicked holder rather than the item; while null, non-empty rows keep the
     * library's own click handling.
     */
    var itemClickListener: ((vh: VH) -> Unit)? = null

    fun RecyclerView.attachRecyclerView() {
        bindToRecyclerView(this)
    }

    fun clearData() {
        mData.clear()
        notifyDataSetChanged()
    }

    /**
     * Replaces any click listener already on itemView, and reads itemClickListener at click time,
     * so one assigned after binding still fires.
     */
    open fun bindClickListener(vh: VH, @Suppress("UNUSED_PARAMETER") position: Int) {
        vh.itemView.setOnClickListener {
            itemClickListener?.invoke(vh)
        }
    }

    fun getDataSize(): Int {
        return mData.size
    }

    /**
     * Picks a layout in order: a positive layout id, then getCustomLayoutView, then the library
     * default; with id 0 and a custom view, that view is wrapped.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): VH {
        if (mLayoutResId > 0) {
            return createBaseViewHolder(parent, mLayoutResId)
        }

        if (getCustomLayoutView() != null) {
            return createBaseViewHolder(getCustomLayoutView()!!)
        }

        return super.onCreateDefViewHolder(parent, viewType)
    }

    open fun getCustomLayoutView(): View? = null

    override fun onBindViewHolder(holder: VH, position: Int) {
        // Empty-view holders skip library binding and always get the listener, which does nothing
        // while itemClickListener is null.
        if (holder.itemViewType == EMPTY_VIEW) {
            bindClickListener(holder, position)
        } else {
            super.onBindViewHolder(holder, position)
            // Only when set, so the library's item click and clicks set in convert stay otherwise.
            if (itemClickListener != null) bindClickListener(holder, position)
        }
    }

    /**
     * 已经绑定过时直接返回; [RecyclerView]没有LayoutManager时设置默认的[LinearLayoutManager]
     */
    override fun bindToRecyclerView(recyclerView: RecyclerView) {
        if (this@BaseAdapter.getRecyclerView() != null) {
            return
        }

        if (recyclerView.layoutManager == null) {
            mContext = recyclerView.context
            recyclerView.setHasFixedSize(true)
            recyclerView.layoutManager = LinearLayoutManager(mContext)
        }
        super.bindToRecyclerView(recyclerView)
    }
}
