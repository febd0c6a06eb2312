/*
 * Searches a group's members by nickname and shows them in a paged list. start passes gId and role
 * as extras, and initView copies them into the adapter. initView also wires the keyboard search
 * action to a first-page query and the adapter's load-more callback to later pages. Both paths go
 * through search, which shares searchText and nextPage with them. A first page replaces the list
 * and records the query, a later page is appended, and the returned cursor decides whether more
 * can load.
 */
package com.cyvaza.aichat.ui.activity.group

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvaza.aichat.ui.activity.group.adapter.SearchGroupMemberAdapter
import com.cyvaza.aichat.data.bo.group.GroupMemberInfoDataBo
import com.cyvaza.common.base.BaseLayoutActivity
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import com.wetoo.aichat.R
import unnamed.GroupChatApiRequest
import unnamed.PageParams
import unnamed.requestWithoutOwner
import unnamed.setGone
import unnamed.setOnQuickClickListener
import unnamed.setVisible

/**
 * 基地成员搜索：按昵称搜索成员，管理者可在结果里管理成员
 */
class SearchGroupMemberActivity : BaseLayoutActivity() {
    companion object {
        private const val PARAM_GID = "gId"
        private const val PARAM_ROLE = "role"

        /**
         * Both extras are read back with default 0 when absent: in initView for the adapter and in
         * search for the request.
         */
        fun start(context: Context, gId: Long, role: Int) {
            val intent = Intent(context, SearchGroupMemberActivity::class.java)
            intent.putExtra(PARAM_GID, gId)
            intent.putExtra(PARAM_ROLE, role)
            context.startActivity(intent)
        }
    }

    private var adapter: SearchGroupMemberAdapter? = null
    /**
     * Holds the query of the last first page that loaded. It is only set in onSuccess, so
     * load-more keeps paging the results already shown even if the field now holds different text.
     */
    private var searchText = ""
    /**
     * Cursor from the last response. Empty means there is no further page, which stops load-more
     * and makes search treat a call as a first page.
     */
    private var nextPage = ""

    override fun getContentLayoutId() = R.layout.activity_search_group_layout

    override fun hasToolbar() = false

    override fun initView() {
        val edtSearchView = findViewById<EditText>(R.id.edtSearchView)
        edtSearchView.hint = "搜索成员昵称"
        // Only the IME search action is consumed. Returning false for other actions lets the field
        // handle them as usual.
        edtSearchView.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val text = edtSearchView.text.toString().trim()
                // The trimmed text is checked, so input of only spaces shows a toast and sends no
                // request.
                if (text.isEmpty()) {
                    showToast("请输入成员昵称")
                } else {
                    // An empty cursor makes search treat this as a fresh query that replaces the
                    // list.
                    search(text, "")
                }
                return@setOnEditorActionListener true
            }
            false
        }
        findViewById<TextView>(R.id.tvCancel).setOnQuickClickListener { onBackPressed() }

        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        adapter = SearchGroupMemberAdapter(this).apply {
            groupId = intent.getLongExtra(PARAM_GID, 0)
            mode = intent.getIntExtra(PARAM_ROLE, 0)
        }
        recyclerView.adapter = adapter
        // Load-more fires only with a non-empty cursor, and it reuses the stored query rather than
        // the current field text.
        adapter?.setOnLoadMoreListener({
            if (!TextUtils.isEmpty(nextPage)) search(searchText, nextPage)
        }, recyclerView)
    }

    private fun search(text: String, next: String) {
        requestWithoutOwner<HttpResult<HttpListBo<GroupMemberInfoDataBo>>> {
            loader = {
                val params = PageParams()
                params.put("gId", intent.getLongExtra(PARAM_GID, 0))
                params.put("searchText", text)
                if (!TextUtils.isEmpty(next)) params.put("next", next)
                GroupChatApiRequest.searchGroupMemberListByName(params)
            }
            // The next argument picks the branch. Empty means a fresh query: it replaces the data,
            // shows the empty view when no items came back, and records the keyword for the
            // adapter. Otherwise the page is appended only when its query still equals searchText
            // and it holds items.
            onSuccess = {
                val list = it.data.list
                if (TextUtils.isEmpty(next)) {
                    searchText = text
                    adapter?.keyword = text
                    adapter?.setNewData(list)
                    val emptyView = findViewById<View>(R.id.emptySearchView)
                    if (list.isNullOrEmpty()) emptyView.setVisible() else emptyView.setGone()
                } else if (TextUtils.equals(searchText, text) && !list.isNullOrEmpty()) {
                    adapter?.addData(list)
                }
                nextPage = it.data.next ?: ""
                if (TextUtils.isEmpty(nextPage)) adapter?.loadMoreEnd() else adapter?.loadMoreComplete()
            }
            // An error on either a first or a later page shows the message and marks load-more as
            // failed.
            onError = { _, msg ->
                showToast(msg)
                adapter?.loadMoreFail()
            }
        }
    }
}
