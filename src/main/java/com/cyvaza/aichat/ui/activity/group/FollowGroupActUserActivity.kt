/*
 * Shows a paged list of users for a group activity, with pull-to-refresh and cursor-based
 * load-more that the view model drives and reports back through the FollowGroupActUserView
 * callbacks. The activity keeps one users list that the main adapter also holds, so every callback
 * changes that list in place and then notifies the adapter. After each page the empty and content
 * state is updated. While fewer than ten users are shown, a header offers up to three forward
 * targets to invite. Each invite forwards a message built from the ShareGroupActDataBo passed in
 * the launch intent.
 */
package com.cyvaza.aichat.ui.activity.group

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvaza.aichat.data.bo.im.ForwardUserBo
import com.cyvaza.aichat.data.bo.mars.MarsInfoDataBo
import com.cyvaza.aichat.data.bo.share.ShareGroupActDataBo
import com.cyvaza.aichat.data.db.IMManager
import com.cyvaza.aichat.ui.activity.zone.UserHomePageActivity
import com.cyvaza.aichat.widget.MarsAvatarView
import com.cyvaza.common.base.BaseVMActivity
import com.cyvaza.common.base.adapter.SimpleAdapter
import com.wetoo.aichat.R
import kotlinx.android.synthetic.main.activity_follow_group_act_user_layout.*
import unnamed.FollowGroupActUserView
import unnamed.ShareMessageBuilder
import unnamed.isNotNullOrEmpty
import unnamed.setGone
import unnamed.setInvisible
import unnamed.setOnQuickClickListener
import unnamed.setVisible
import unnamed.setupSimpleAdapter
import unnamed.toast

class FollowGroupActUserActivity : BaseVMActivity<FollowGroupActUserView, FollowGroupActUserViewModel>(), FollowGroupActUserView {

    /**
     * The adapter is built over this same list in initView, so results are cleared and added here
     * rather than the field being reassigned.
     */
    private var users = mutableListOf<MarsInfoDataBo>()
    private var adapter: SimpleAdapter<MarsInfoDataBo>? = null
    /**
     * Cursor for the next page; null or empty means no further pages, which both
     * updateLoadMoreState and the load-more listener check.
     */
    private var pageCursor: String? = null
    private var groupId = 0L
    private var role = 0
    private var garId = 0L
    private var friendLayout: LinearLayout? = null
    private var friendRecyclerView: RecyclerView? = null
    /**
     * Read from the intent only when KEY_DATA is present; the header invite button does nothing
     * while this is null.
     */
    private var shareData: ShareGroupActDataBo? = null

    /**
     * A refresh replaces the whole list, so a null or empty result leaves it empty and leads to
     * the empty state below.
     */
    override fun onRefreshSuccess(cursor: String?, list: List<MarsInfoDataBo>?) {
        this.pageCursor = cursor
        users.clear()
        if (list.isNotNullOrEmpty()) {
            users.addAll(list!!)
        }
        adapter?.notifyDataSetChanged()

        swipeRefreshLayout.isRefreshing = false
        updateLoadMoreState()
        updateEmptyState()
    }

    /**
     * Appends to the existing rows and leaves the refresh spinner alone, since only refresh starts
     * it.
     */
    override fun onLoadMoreSuccess(cursor: String?, list: List<MarsInfoDataBo>?) {
        this.pageCursor = cursor
        if (list.isNotNullOrEmpty()) {
            users.addAll(list!!)
        }
        adapter?.notifyDataSetChanged()

        updateLoadMoreState()
        updateEmptyState()
    }

    /**
     * With nothing loaded yet, the full error view is shown, and tapping it retries through
     * loadData; otherwise only the load-more footer is marked failed.
     */
    override fun onError() {
        if (users.isEmpty()) {
            showErrorState()
        } else {
            adapter?.loadMoreFail()
        }
    }

    override fun onRefreshError() {
        if (users.isEmpty()) {
            showErrorState()
        } else {
            swipeRefreshLayout.isRefreshing = false
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        loadData()
    }

    private fun loadData() {
        showLoadingState()
        viewModel.refresh()
    }

    /**
     * For example, a cursor of "abc" calls loadMoreComplete so the next scroll can fire the
     * listener again, while null or "" calls loadMoreEnd.
     */
    private fun updateLoadMoreState() {
        if (!TextUtils.isEmpty(pageCursor)) {
            adapter?.loadMoreComplete()
        } else {
            adapter?.loadMoreEnd()
        }
    }

    private fun updateEmptyState() {
        if (users.isEmpty()) {
            showEmptyStateWithText(
                R.drawable.ic_empty_user_icon_140,
                "暂时没有数据"
            )
        } else {
            showContentState()
        }
        // A short list gets the invite-friends header, added once
        if (users.size < 10) {
            val headerLayoutCount = adapter?.headerLayoutCount ?: 0
            if (headerLayoutCount <= 0) {
                addHeaderView()
                viewModel.getForwardUserList()
            }
        } else {
            adapter?.removeAllHeaderView()
        }
    }

    private fun addHeaderView() {
        val headerView = LayoutInflater.from(this)
            .inflate(R.layout.header_view_follow_act_user_list_layout, null)
        // Binding replaces friendLayout and friendRecyclerView, so they always point at the newest
        // header.
        bindHeaderViews(headerView)
        adapter?.setHeaderView(headerView)
    }

    private fun bindHeaderViews(headerView: View) {
        friendLayout = headerView.findViewById(R.id.actMyFriendLayout)
        friendRecyclerView = headerView.findViewById(R.id.actMyFriendRecyclerView)

        val inviteBtnTv = headerView.findViewById<TextView>(R.id.inviteBtnTv)
        inviteBtnTv.setOnQuickClickListener {
            // Opens the share conversation screen with the group activity data when that data was
            // passed in.
            shareData?.let {
                ShareConversationActivity.startWithGroupAct(
                    this,
                    it
                )
            }
        }
    }

    override fun showForwardUsers(list: List<ForwardUserBo>) {
        // Shows at most the first three targets; with five entries only indexes 0 to 2 are used,
        // and toMutableList gives the inner adapter its own list.
        val sharedList = (if (list.size > 3) list.subList(0, 3) else list)
        if (sharedList.isNotNullOrEmpty()) {
            friendLayout?.setVisible()
        } else {
            // When the list is empty, the section is hidden, yet the adapter below is still set
            // up, with an empty list.
            friendLayout?.setGone()
        }
        friendRecyclerView?.let {
            it.setupSimpleAdapter(
                R.layout.adapter_item_act_follow_my_friend_layout,
                sharedList.toMutableList()
            ) {
                itemBindListener = { helper, data ->
                    val marsAvatarView =
                        helper.getView<MarsAvatarView>(R.id.marsAvatarView)
                    val marsNameTv = helper.getView<TextView>(R.id.marsNameTv)
                    marsAvatarView.bindForwardUser(data)
                    if (data.type == 1) {
                        marsNameTv.text = data.groupChatInfo?.name
                    } else {
                        marsNameTv.text = data.nickname
                    }
                    val inviteBtnTv = helper.getView<TextView>(R.id.inviteBtnTv)
                    inviteBtnTv.isSelected = data.isInvited
                    if (data.isInvited) {
                        inviteBtnTv.text = "已邀请"
                    } else {
                        inviteBtnTv.text = "邀请"
                    }

                    inviteBtnTv.setOnQuickClickListener {
                        // isInvited is stored on the item itself, so a second tap on the same
                        // entry only shows a toast and sends nothing.
                        if (data.isInvited) {
                            it.context.toast("已发送邀请，不可重复发送")
                        } else {
                            data.isInvited = true
                            // Rebinding the rows before sharing makes the button switch to its
                            // invited state at once.
                            notifyDataSetChanged()
                            shareToUser(data)
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the group activity share message from shareData and forwards it to the chosen user or
     * group, then confirms with a toast.
     */
    private fun shareToUser(forwardUserBo: ForwardUserBo) {
        ShareMessageBuilder.forwardMessageToUser(
            forwardUserBo,
            ShareMessageBuilder.buildGroupActShareMessage(shareData)
        )
        showToast("已分享")
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_follow_group_act_user_layout
    }

    override fun initView() {
        // Missing extras fall back to 0.
        groupId = intent.getLongExtra(KEY_GID, 0L)
        role = intent.getIntExtra(KEY_ROLE, 0)
        garId = intent.getLongExtra(KEY_GARID, 0L)
        if (intent.hasExtra(KEY_DATA)) {
            shareData = intent.getParcelableExtra(KEY_DATA)
        }
        adapter = recyclerView
            .setupSimpleAdapter(
                R.layout.adapter_item_follow_act_user_layout,
                users
            ) {
                // Each row shows avatar and nickname; the send button opens a one-to-one chat by
                // uid and the row opens the user's home page.
                itemBindListener = { helper, data ->
                    val marsInfo = data.marsInfo
                    val marsAvatarView = helper.getView<MarsAvatarView>(R.id.marsAvatarView)
                    marsAvatarView.bindMarsInfo(marsInfo)
                    val marsNameTv = helper.getView<TextView>(R.id.marsNameTv)
                    marsNameTv.text = marsInfo.nickName

                    val sendBtnTv = helper.getView<TextView>(R.id.sendBtnTv)
                    sendBtnTv.setOnQuickClickListener {
                        IMManager.toUserChatByUid(this@FollowGroupActUserActivity, marsInfo.uId)
                    }

                    val contentLayout = helper.getView<RelativeLayout>(R.id.contentLayout)
                    contentLayout.setOnQuickClickListener {
                        UserHomePageActivity.start(this@FollowGroupActUserActivity, marsInfo)
                    }
                    if (marsInfo.isSelf()) {
                        sendBtnTv.setInvisible()
                    } else {
                        sendBtnTv.setVisible()
                    }
                }
            }
        // Load-more asks the view model for another page only while a cursor exists; otherwise it
        // closes the footer.
        adapter?.setOnLoadMoreListener({
            if (!TextUtils.isEmpty(pageCursor)) {
                viewModel.loadMore()
            } else {
                adapter?.loadMoreEnd()
            }
        }, recyclerView)
        swipeRefreshLayout.setOnRefreshListener {
            viewModel.refresh()
        }
        // The error and empty views both retry through loadData, which shows the loading state
        // before refreshing.
        multiStateView?.errorView?.setOnQuickClickListener {
            loadData()
        }
        multiStateView?.emptyView?.setOnQuickClickListener {
            loadData()
        }
    }

    /**
     * Required by FollowGroupActUserView; this screen has nothing to do on a selection change.
     */
    override fun onSelectionChanged(selectedList: MutableList<Long>?) {
    }

    companion object {
        private const val KEY_GID = "param_gid"
        private const val KEY_ROLE = "param_role"
        private const val KEY_GARID = "param_garid"
        private const val KEY_DATA = "param_data"
        /**
         * All four values travel as intent extras under the keys above and are read back in
         * initView.
         */
        fun start(context: Context, role: Int, groupId: Long, garId: Long, shareDataBo: ShareGroupActDataBo) {
            val intent = Intent(context, FollowGroupActUserActivity::class.java)
            intent.putExtra(KEY_GID, groupId)
            intent.putExtra(KEY_ROLE, role)
            intent.putExtra(KEY_GARID, garId)
            intent.putExtra(KEY_DATA, shareDataBo)
            context.startActivity(intent)
        }
    }

    override fun getViewModelClass(): Class<FollowGroupActUserViewModel> {
        return FollowGroupActUserViewModel::class.java
    }

    /**
     * Supplies the garId taken from the intent, or 0 when that extra was absent.
     */
    override fun getGarId(): Long {
        return garId
    }

}
