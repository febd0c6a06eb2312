/*
 * Search screen for group chats: a keyboard search action sends a trimmed query of at least two
 * characters to the view model, and results come back through the GroupChatListView callbacks.
 * searchText holds the query whose results are on screen and nextPage the cursor for the following
 * page. Load-more uses both fields, and updateLoadMoreState ends or completes paging depending on
 * whether nextPage is empty. First-page results are applied only if they still match the edit box,
 * and later pages only if they match searchText, so late responses for an old query are ignored.
 */
package com.cyvaza.aichat.ui.activity.group

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.inputmethod.EditorInfo
import com.cyvaza.aichat.data.bo.group.GroupChatListItemBo
import com.cyvaza.aichat.ui.activity.group.adapter.GroupHotListAdapter
import com.cyvaza.common.base.BaseVMActivity
import com.cyvaza.common.bo.HttpListBo
import com.wetoo.aichat.R
import kotlinx.android.synthetic.main.activity_search_group_layout.*
import unnamed.GroupChatListView
import unnamed.ListUtils
import unnamed.setGone
import unnamed.setOnQuickClickListener
import unnamed.setVisible

/**
 * 群聊广场搜索模块
 */
class SearchGroupActivity : BaseVMActivity<GroupChatListView, SearchGroupViewModel>(), GroupChatListView {
    companion object {
        fun start(context: Context) {
            val intent = Intent(context, SearchGroupActivity::class.java)
            context.startActivity(intent)
        }
    }

    private var hotListAdapter: GroupHotListAdapter? = null
    /**
     * Set only when a first page is applied, so load-more and the later-page checks use the query
     * that is actually shown.
     */
    private var searchText = ""
    /**
     * An empty value means no further pages, and it blocks loadMoreResults.
     */
    private var nextPage = ""
    override fun getContentLayoutId() = R.layout.activity_search_group_layout

    override fun hasToolbar() = false

    override fun onGroupChatListLoaded(searchText: String, searchListBo: HttpListBo<GroupChatListItemBo>) {
        // Compared with the current box text, so if "ab" was searched and the box now reads "abc",
        // the "ab" response is discarded.
        if (TextUtils.equals(searchText, getSearchText().trim())) {
            this.searchText = searchText
            hotListAdapter?.setNewData(searchListBo.list)
            // A null next is stored as empty, which ends paging below.
            nextPage = searchListBo.next ?: ""
            updateLoadMoreState()
            // The empty placeholder shows only when the adapter holds no rows after the new data
            // is set.
            if (ListUtils.isNotEmpty(hotListAdapter?.data)) {
                emptySearchView.setGone()
            } else {
                emptySearchView.setVisible()
            }
        }
    }

    override fun onGroupChatListError(searchText: String, errorCode: Int, errorMsg: String?) {
        // A first-page failure only resets the load-more footer and shows no message, unlike the
        // later-page failure below.
        if (TextUtils.equals(this.searchText, searchText)) {
            updateLoadMoreState()
        }
    }

    override fun onMoreGroupChatListLoaded(searchText: String, searchListBo: HttpListBo<GroupChatListItemBo>) {
        if (TextUtils.equals(this.searchText, searchText)) {
            var groupHotList = searchListBo.list
            // An empty or null page is skipped, but next is still updated, so paging can end on
            // it.
            if (groupHotList != null && ListUtils.isNotEmpty(groupHotList)) {
                hotListAdapter?.addData(groupHotList)
            }
            nextPage = searchListBo.next ?: ""
            updateLoadMoreState()
        }
    }

    override fun onMoreGroupChatListError(searchText: String, errorCode: Int, errorMsg: String?) {
        if (TextUtils.equals(this.searchText, searchText)) {
            updateLoadMoreState()
            showToast(errorMsg)
        }
    }

    private fun getSearchText(): String {
        return edtSearchView.text.toString()
    }

    override fun initData(bundle: Bundle?) {

    }

    override fun getViewModelClass() = SearchGroupViewModel::class.java

    override fun initView() {
        edtSearchView.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val searchText = edtSearchView.text.toString().trim()
                // The length is checked after trimming, so " a " counts as one character and only
                // shows the toast.
                if (searchText.length < 2) {
                    showToast("至少输入两个字符")
                } else {
                    viewModel.searchFirstPage(searchText)
                }
                // Returning true consumes the search action, and other actions fall through as
                // unhandled.
                return@setOnEditorActionListener true
            }
            false
        }
        tvCancel.setOnQuickClickListener {
            onBackPressed()
        }

        hotListAdapter = GroupHotListAdapter(this)
        recyclerView.adapter = hotListAdapter
        // The adapter fires this when recyclerView scrolls to its end, and loadMoreResults sends
        // nothing once nextPage is empty.
        hotListAdapter?.setOnLoadMoreListener({
            loadMoreResults()
        }, recyclerView)
    }

    private fun loadMoreResults() {
        if (!TextUtils.isEmpty(nextPage)) {
            viewModel.searchMore(searchText, nextPage)
        }
    }

    private fun updateLoadMoreState() {
        if (TextUtils.isEmpty(nextPage)) {
            //没有更多了
            hotListAdapter?.loadMoreEnd()
        } else {
            //可以继续加载
            hotListAdapter?.loadMoreComplete()
        }
    }
}
