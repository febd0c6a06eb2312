/*
 * Shows a paged list of blocked users, with an unblock button on each row and a tap on the row
 * opening that user's home page. initView builds the adapter, and initData shows the loading state
 * and requests the first page. The view model answers through onLoadSuccess, onLoadFailed,
 * onBlackRemoved and onRemoveFailed, which update the rows, nextPage, the load-more footer and the
 * empty or error state. nextPage is the only paging state.
 */
package com.cyvaza.aichat.ui.activity.im

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import com.cyvaza.aichat.data.bo.UserBlackBo
import com.cyvaza.aichat.ui.activity.zone.UserHomePageActivity
import com.cyvaza.aichat.widget.MarsAvatarView
import com.cyvaza.common.base.BaseVMActivity
import com.cyvaza.common.base.adapter.SimpleAdapter
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import com.cyvaza.common.widget.CustomRecyclerView
import com.wetoo.aichat.R
import java.text.SimpleDateFormat
import java.util.Date
import unnamed.UserBlackListView
import unnamed.ViewIds
import unnamed.setOnQuickClickListener
import unnamed.setupSimpleAdapter

class UserBlackListActivity : BaseVMActivity<UserBlackListView, UserBlackListViewModel>(), UserBlackListView {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, UserBlackListActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Item binding formats firstTime here after multiplying it by 1000, so it is read as seconds;
     * for example, 90 becomes 90000 ms.
     */
    private val dateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm")

    /**
     * Cursor for the next page as returned by the server; after a load, an empty value means there
     * are no more pages.
     */
    private var nextPage: String = ""
    private var adapter: SimpleAdapter<UserBlackBo>? = null

    override fun getBackgroundDrawable(): Drawable? = ColorDrawable(Color.WHITE)

    override fun getContentLayoutId(): Int {
        return R.layout.activity_user_black_list
    }

    override fun getViewModelClass(): Class<UserBlackListViewModel> {
        return UserBlackListViewModel::class.java
    }

    override fun initView() {
        adapter = findViewById<CustomRecyclerView>(ViewIds.recyclerView).setupSimpleAdapter(R.layout.list_item_user_black_item
                , ArrayList<UserBlackBo>()) {
            itemBindListener = { helper, item ->
                val ivAvatarView = helper.getView<MarsAvatarView>(R.id.ivAvatarView)
                val tvUserName = helper.getView<TextView>(R.id.tvUserName)
                val tvTimeView = helper.getView<TextView>(R.id.tvTimeView)
                val btnDelBlack = helper.getView<TextView>(R.id.btnDelBlack)

                ivAvatarView.bindMarsInfo(item.marsInfo)
                tvUserName.text = item.marsInfo.nickName
                tvTimeView.text = dateFormat.format(Date(item.firstTime * 1000L))

                // 取消拉黑
                btnDelBlack.setOnQuickClickListener {
                    // The result comes back through onBlackRemoved or onRemoveFailed with this
                    // same item.
                    viewModel.delBlack(item)
                }
                helper.itemView.setOnQuickClickListener {
                    UserHomePageActivity.startWithUid(this@UserBlackListActivity, item.marsInfo.uId)
                }
            }
            // 加载下一页
            emptyAction = {
                viewModel.getUserBlackList(nextPage)
            }
        }
    }

    override fun initData(bundle: Bundle?) {
        loadData()
    }

    private fun loadData() {
        showLoadingState()
        viewModel.getUserBlackList()
    }

    override fun onRemoveFailed(blackBo: UserBlackBo, code: Int, errorMsg: String?) {
        if (errorMsg != null) {
            showToast(errorMsg)
        }
    }

    override fun onBlackRemoved(blackBo: UserBlackBo) {
        showToast("取消成功")
        // Finds the row by equality with the returned item; indexOf gives -1 if the item is no
        // longer listed, and then nothing is removed.
        adapter?.data?.indexOf(blackBo)?.let {
            if (it >= 0) {
                adapter?.remove(it)
            }
        }
        // Removing the last row switches the screen to the empty state.
        updateEmptyView()
    }

    override fun onLoadSuccess(next: String, resultList: HttpResult<HttpListBo<UserBlackBo>>) {
        showContentState()
        val list = resultList.data.list
        // An empty requested cursor marks a first-page load, including a retry from the error
        // view, so the data is replaced; later pages are appended only when non-empty.
        if (TextUtils.isEmpty(next)) {
            adapter?.setNewData(list)
        } else if (list != null && list.isNotEmpty()) {
            adapter?.addData(list)
        }
        // A null cursor becomes "", which updateLoadMoreState treats as the end of the list.
        nextPage = (resultList.data.next ?: "")
        updateLoadMoreState()
        updateEmptyView()
    }

    override fun onLoadFailed(next: String, code: Int, errorMsg: String?) {
        updateLoadMoreState()
        // The error screen appears only when no rows exist; a failed later page keeps the loaded
        // rows. A retry restarts from the first page.
        if (adapter?.data.isNullOrEmpty()) {
            showErrorState()
            multiStateView?.errorView?.setOnQuickClickListener {
                loadData()
            }
        }
    }

    private fun updateLoadMoreState() {
        if (TextUtils.isEmpty(nextPage)) {
            adapter?.loadMoreEnd(true)
        } else {
            adapter?.loadMoreComplete()
        }
    }

    private fun updateEmptyView() {
        if (adapter?.data.isNullOrEmpty()) {
            showEmptyState(R.drawable.ic_empty_user_icon_140)
        }
    }
}
