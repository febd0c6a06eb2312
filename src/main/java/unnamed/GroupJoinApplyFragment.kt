/*
 * Shows a paged list of group join applications and lets the user agree to or ignore each one.
 * initData reads the is_wait flag and calls loadData, which asks the view model for a page; the
 * result comes back through onApplyListLoaded or onApplyError. Those callbacks treat an empty
 * cursor as a first-page request and anything else as an append. nextCursor keeps the server's
 * cursor between calls and decides whether the adapter reports the end of the list. Agree and
 * ignore send handleJoinApply and then rebind the row from its updated review value.
 */
package unnamed

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvaza.aichat.data.bo.group.ApplyJoinGroupBo
import com.cyvaza.aichat.ui.activity.group.fragments.GroupJoinApplyViewModel
import com.cyvaza.aichat.ui.activity.zone.UserHomePageActivity
import com.cyvaza.aichat.widget.MarsAvatarView
import com.cyvaza.common.base.adapter.SimpleAdapter
import com.cyvaza.common.bo.HttpListBo
import com.wetoo.aichat.R
import java.text.SimpleDateFormat

/**
 * 同意/忽略加入群的申请
 */
class GroupJoinApplyFragment : BaseMvpFragment<GroupJoinApplyView, GroupJoinApplyViewModel>(),
    GroupJoinApplyView {

    /**
     * Sent with every list request; initData sets it from the fragment arguments before the first
     * load.
     */
    private var isWait = false
    /**
     * Cursor from the last successful load; empty means there is no further page, which both
     * updateLoadMoreState and reloadCurrentPage branch on.
     */
    private var nextCursor = ""

    companion object {
        /**
         * The flag is stored under "is_wait", the key initData reads back; a fragment created
         * without these arguments falls back to true.
         */
        fun newInstance(isWait: Boolean): GroupJoinApplyFragment {
            val fragment = GroupJoinApplyFragment()
            val args = Bundle()
            args.putBoolean("is_wait", isWait)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_group_join_apply
    }

    override fun getViewModelClass(): Class<GroupJoinApplyViewModel> {
        return GroupJoinApplyViewModel::class.java
    }

    override fun initData() {
        isWait = arguments?.getBoolean("is_wait") ?: true
        loadData()
    }

    private fun loadData(next: String = "") {
        //初始化查询
        if (TextUtils.isEmpty(next)) {
            // The loading overlay appears only for a first-page request while nothing is on
            // screen, so reloading over existing rows keeps them visible.
            if (adapter?.data.isNullOrEmpty()) {
                showLoading()
            }
        }
        viewModel.getGroupApplyJoinList(isWait, next)
    }

    override fun onApplyListLoaded(next: String, httpListBo: HttpListBo<ApplyJoinGroupBo>) {
        val list = httpListBo?.list
        // An empty next marks a first-page response, which replaces the adapter data and may show
        // the empty state; any other cursor appends to the rows already shown.
        if (TextUtils.isEmpty(next)) {
            showContent()
            adapter?.setNewData(list)
            if (list.isNullOrEmpty()) {
                showEmpty(R.drawable.ic_empty_handpick_msg_icon_140)
            }
        } else {
            if (JsonUtils.isNotEmpty(list)) {
                adapter?.addData(list!!)
            }
        }
        // The cursor is updated after every successful page; a null body or null next becomes "",
        // which ends load-more.
        nextCursor = httpListBo?.next ?: ""
        updateLoadMoreState()
    }

    /**
     * A failed first page switches to the error view, while a failed later page only resets the
     * load-more footer so loaded rows stay visible.
     */
    override fun onApplyError(next: String, code: Int, msg: String) {
        if (TextUtils.isEmpty(next)) {
            showError()
        } else {
            updateLoadMoreState()
        }
    }

    override fun initView() {
        multiStateView?.errorView?.click {
            reloadCurrentPage()
        }
        val emptyList = ArrayList<ApplyJoinGroupBo>()
        val recyclerView = view?.findViewById<RecyclerView>(
            ViewIds.recyclerView
        )!!
        adapter = recyclerView.setupSimpleAdapter(
            R.layout.list_item_group_apply_item,
            emptyList
        ) {
            // applyTime is multiplied by 1000 before formatting, so it is taken as seconds; for
            // example, 60 becomes 60000 milliseconds.
            itemBindListener = { helper, item ->
                val ivHeader = helper.getView<MarsAvatarView>(R.id.groupAvatar)
                val tvName = helper.getView<TextView>(R.id.nicknameTv)
                val tvDesc = helper.getView<TextView>(R.id.applyGroupTextTv)
                val tvTime = helper.getView<TextView>(R.id.applyTimeTv)
                val tvDealDesc = helper.getView<TextView>(R.id.dealTipText)
                val ivAgree = helper.getView<ImageView>(R.id.agreeIcon)
                val dealLayout = helper.getView<View>(R.id.dealLayout)
                ivHeader.bindMarsInfo(item.marsInfo)
                tvName.text = "${item.marsInfo.nickName}"
                tvDesc.text = "申请在“${item.groupChatInfo?.name}”发言"
                tvTime.text = "${dateFormat.format(item.applyTime * 1000L)}"

                ivHeader.click {
                    ActivityTracker.topActivityRef?.let {
                        UserHomePageActivity.startWithUid(it, item.marsInfo.uId)
                    }
                }
                tvName.click {
                    ActivityTracker.topActivityRef?.let {
                        UserHomePageActivity.startWithUid(it, item.marsInfo.uId)
                    }
                }

                val tvAgree = helper.getView<TextView>(R.id.btnAgree)
                val tvIgnore = helper.getView<TextView>(R.id.btnIgnore)
                tvAgree.click {
                    // Action codes follow applyJoinGroup: 1 agrees and 2 ignores, and the same
                    // value is written into review on success.
                    applyJoinGroup(item, 1)
                }
                tvIgnore.click {
                    applyJoinGroup(item, 2)
                }

                dealLayout.gone()
                tvDealDesc.gone()
                ivAgree.gone()
                //已同意
                if (item.review == 1) {
                    // All three status views were hidden just above because row holders are
                    // reused. review is checked before isExpired, so an expired request that was
                    // already handled still shows its handled state.
                    ivAgree.setVisible()
                } else if (item.review == 2) {
                    tvDealDesc.setVisible()
                    tvDealDesc.text = "已忽略"
                } else if (item.isExpired == 1) {//已失效
                    tvDealDesc.setVisible()
                    tvDealDesc.text = "已失效"
                } else {//待处理
                    dealLayout.setVisible()
                }
            }
            // Tapping the empty state runs the same reload as the error view.
            emptyAction = {
                reloadCurrentPage()
            }
        }
    }

    private fun updateLoadMoreState() {
        // An empty cursor calls loadMoreEnd to show the no-more view; otherwise loadMoreComplete
        // allows another page request.
        if (TextUtils.isEmpty(nextCursor)) {
            //没有更多数据 显示没有更多的view
            adapter?.loadMoreEnd()
        } else {
            adapter?.loadMoreComplete()
        }
    }

    /**
     * action:1.同意，2.忽略
     */
    private fun applyJoinGroup(item: ApplyJoinGroupBo, action: Int) {
        requestWithoutOwner({
            setLoader {
                GroupChatApiRequest.handleJoinApply(
                    item.groupChatInfo?.gId,
                    item.gajId,
                    action
                )
            }
            setOnSuccess {
                showToast("操作成功")
                // Copying the action into review lets the row rebind as agreed or ignored without
                // a server reload; the whole adapter is notified, not just this row.
                item.review = action
                adapter?.notifyDataSetChanged()
                // Handled items are not removed, so this reload runs only if the adapter already
                // holds no rows.
                if (adapter?.data.isNullOrEmpty()) {
                    loadData()
                }
            }
            setOnError { code, msg ->
                showToast("$msg")
            }
        }, true)
    }

    private var adapter: SimpleAdapter<ApplyJoinGroupBo>? = null
    /**
     * Formats times as month-day hour:minute in the device's default time zone.
     */
    private val dateFormat = SimpleDateFormat("MM-dd HH:mm")
    /**
     * Requests from the cursor when it is non-empty. With an empty cursor the first page is loaded.
     */
    private fun reloadCurrentPage() {
        if (!TextUtils.isEmpty(nextCursor)) {
            loadData(nextCursor)
        } else {
            loadData()
        }
    }
}
