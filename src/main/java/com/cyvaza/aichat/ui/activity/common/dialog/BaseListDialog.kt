/*
 * Base for bottom dialogs that show a paged list: bindList builds a PagedListHelper, delegates its
 * page fetches to the subclass's requestPage and attaches it to the given views. Taps on the state
 * view's error and empty views call reload. The helper stays null until bindList runs, so reload
 * does nothing before then.
 */
package com.cyvaza.aichat.ui.activity.common.dialog

import android.content.Context

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.common.base.BaseBottomDialog
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import com.cyvaza.common.widget.MultiStateView

import unnamed.ParamMap
import unnamed.PagedListHelper
import unnamed.setOnQuickClickListener

abstract class BaseListDialog<T>(context: Context) : BaseBottomDialog(context) {
    private var listHelper: PagedListHelper<T>? = null

    fun bindList(
        stateView: MultiStateView?,
        refreshLayout: SwipeRefreshLayout?,
        recyclerView: RecyclerView?,
        adapter: BaseQuickAdapter<T, out BaseViewHolder>?
    ) {
        listHelper = object : PagedListHelper<T>() {
            // Forwards the refresh flag and params unchanged, so each subclass only supplies the
            // request.
            override suspend fun fetchPage(refresh: Boolean, params: ParamMap): HttpResult<HttpListBo<T>> {
                return requestPage(refresh, params)
            }
        }.also {
            it.attach(recyclerView, adapter, refreshLayout, stateView)
        }
        // The error and empty views retry through the same reload path. With a null stateView, no
        // retry tap is set.
        stateView?.errorView?.setOnQuickClickListener { reload() }
        stateView?.emptyView?.setOnQuickClickListener { reload() }
    }

    abstract suspend fun requestPage(refresh: Boolean, params: ParamMap): HttpResult<HttpListBo<T>>

    // Resets the list state and loads it again
    fun reload() {
        // Reset runs before refresh so the reload starts from a cleared state.
        listHelper?.resetState()
        listHelper?.refresh()
    }
}
