/*
 * Shows a paged list of withdrawal records under a header that holds the total withdrawn amount
 * and an empty-list notice. Loading runs in two steps: the money summary is fetched first, and
 * only if that succeeds does the view model load the first page. The view model reports back
 * through showWithdrawRecords or showWithdrawError. The nextPage cursor is the state they share:
 * each response sets it, and the load-more listener reads it to request the next page.
 */
package com.cyvaza.aichat.ui.activity.goods

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.cyvaza.aichat.data.bo.withdraw.WithdrawMoneyBo
import com.cyvaza.aichat.data.bo.withdraw.WithdrawRecordBo
import com.cyvaza.common.base.BaseVMActivity
import com.cyvaza.common.base.adapter.SimpleAdapter
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.widget.CustomRecyclerView
import com.wetoo.aichat.R
import unnamed.ListUtils
import unnamed.UrlRouter
import unnamed.ViewIds
import unnamed.WithdrawInfoManager
import unnamed.WithdrawRecordView
import unnamed.setGone
import unnamed.setOnQuickClickListener
import unnamed.setVisible
import unnamed.setupSimpleAdapter

/**
 * 提款记录界面
 */
internal class WithdrawListActivity : BaseVMActivity<WithdrawRecordView, WithdrawListViewModel>(), WithdrawRecordView {

    /**
     * Lives in the header and is assigned in addHeaderView, so it stays null until the header has
     * been added.
     */
    private var totalMoneyView: TextView? = null
    private var emptyView: View? = null
    private var adapter: SimpleAdapter<WithdrawRecordBo>? = null
    /**
     * Paging cursor from the last response; an empty value means there are no more pages.
     */
    private var nextPage = ""

    override fun getContentLayoutId(): Int {
        return R.layout.activity_withdraw_list_layout
    }

    override fun getBackgroundDrawable(): Drawable {
        return ColorDrawable(resources.getColor(R.color.white))
    }

    override fun getViewModelClass(): Class<WithdrawListViewModel> {
        return WithdrawListViewModel::class.java
    }

    override fun initData(savedInstanceState: Bundle?) {
        this.loadMoneyAndList()
    }

    override fun initView() {
        // Tapping a row routes to the record's toUrl only when it is non-empty, and the status
        // colour comes from a resource id that the record chooses.
        this.adapter = findViewById<CustomRecyclerView>(ViewIds.recyclerView).setupSimpleAdapter(R.layout.list_item_withdraw_list_item, ArrayList()) {
            itemBindListener = { helper, item ->
                helper.itemView.setOnQuickClickListener {
                    val toUrl = item.toUrl
                    if (!TextUtils.isEmpty(toUrl)) {
                        UrlRouter.navigateFromTopActivity(toUrl)
                    }
                }
                val allMoneyView = helper.getView<TextView>(R.id.moneyAllTv)
                val withdrawTimeTv = helper.getView<TextView>(R.id.moneyTimeTv)
                val statusView = helper.getView<TextView>(R.id.moneyStatusTv)
                allMoneyView.text = item.getMoneyAllText()
                withdrawTimeTv.text = item.getWithdrawTimeText()
                statusView.text = item.statusText
                statusView.setTextColor(resources.getColor(item.getStatusTextColorRes()))
            }
        }
        this.adapter?.setOnLoadMoreListener({
            // With an empty cursor the last page has already arrived, so the request is skipped.
            if (!TextUtils.isEmpty(nextPage)) viewModel.loadPage(nextPage)
        }, findViewById<CustomRecyclerView>(ViewIds.recyclerView))
        addHeaderView()
        // Retry runs the whole sequence again, money summary first and then the list.
        multiStateView?.errorView?.setOnQuickClickListener { loadMoneyAndList() }
    }

    /**
     * Passing an empty cursor requests the first page; if the money fetch fails, the list is never
     * requested and the error state is shown.
     */
    private fun loadMoneyAndList() {
        showLoadingState()
        WithdrawInfoManager.fetchWithdrawMoneyInfo(object : WithdrawInfoManager.WithdrawMoneyListener {
            override fun onWithdrawMoneySuccess(withdrawMoneyBo: WithdrawMoneyBo) {
                totalMoneyView?.text = withdrawMoneyBo.getWithdrawMoneyAllText()
                viewModel.loadPage("")
            }

            override fun onWithdrawMoneyFailure(code: Int, msg: String) {
                showErrorState()
            }
        })
    }

    private fun addHeaderView() {
        val headerView = layoutInflater.inflate(R.layout.header_withdraw_list_layout, null)
        totalMoneyView = headerView.findViewById(R.id.moneyAllTv)
        emptyView = headerView.findViewById(R.id.emptyListView)
        // The empty-list notice sits inside this header, so it stays visible above an empty list
        // while the content state is shown.
        adapter?.setHeaderView(headerView)
    }

    /**
     * When rows are already shown, a failed load-more does not replace them with the error screen;
     * the load-more footer is reset from the unchanged cursor instead.
     */
    override fun showWithdrawError(code: Int, errorMsg: String) {
        if (ListUtils.isNotEmpty(adapter?.data)) {
            updateLoadMoreState()
        } else {
            showErrorState()
        }
    }

    /**
     * The next argument is the cursor the request was made with, and an empty one marks a first
     * page. A first page replaces the data or shows the empty notice, while a later page appends.
     * For example, if page "" returns next "p2", more loading stays enabled; if page "p2" then
     * returns a null next, nextPage becomes "" and loading ends.
     */
    override fun showWithdrawRecords(next: String, httpListBo: HttpListBo<WithdrawRecordBo>) {
        val list = httpListBo.list
        if (TextUtils.isEmpty(next)) {
            if (ListUtils.isNotEmpty(list)) {
                showContentState()
                emptyView?.setGone()
                adapter?.setNewData(list)
            } else {
                showContentState()
                emptyView?.setVisible()
            }
        } else {
            if (ListUtils.isNotEmpty(list)) {
                adapter?.addData(list!!)
            }
        }
        nextPage = httpListBo.next ?: ""
        updateLoadMoreState()
    }

    /**
     * An empty cursor marks the list as finished, so the adapter stops asking for more; otherwise
     * it is ready for the next load-more.
     */
    private fun updateLoadMoreState() {
        if (TextUtils.isEmpty(nextPage)) {
            adapter?.loadMoreEnd()
        } else {
            adapter?.loadMoreComplete()
        }
    }

    companion object Launcher {
        fun start(context: Context) {
            val intent = Intent(context, WithdrawListActivity::class.java)
            context.startActivity(intent)
        }
    }
}
