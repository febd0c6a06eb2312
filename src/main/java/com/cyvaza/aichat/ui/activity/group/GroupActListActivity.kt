/*
 * Shows one group's activities in a swipe-to-refresh RecyclerView, but only after the group's
 * details have loaded. initData shows the loading state and asks the view model for group info.
 * When the info arrives, the activity records whether this is a school group, updates the create
 * controls, hands the info to the adapter and refreshes the list. The view model reads the group
 * id back through IdProvider, so requests use whatever groupId holds, which stays 0 until initView
 * reads the intent. LiveEventBus observers keep the list in step with follow changes, new or
 * deleted activities and ownership transfers made elsewhere.
 */
package com.cyvaza.aichat.ui.activity.group

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.group.GroupActTipsBo
import com.cyvaza.aichat.ui.activity.group.adapter.GroupActAdapter
import com.cyvaza.xuecheng.common.base.list.BaseListActivity
import com.wetoo.aichat.R
import unnamed.GroupActDeleteEvent
import unnamed.GroupActEvent
import unnamed.TransferGroupMasterEvent
import unnamed.IdProvider
import unnamed.gone
import unnamed.isNotNullOrEmpty
import unnamed.setOnQuickClickListener
import unnamed.visible

class GroupActListActivity : BaseListActivity<GroupActTipsBo, GroupActListViewModel>(),
    IdProvider {

    companion object {
        val EXTRA_GID = "param_gid"
        val EXTRA_ROLE = "param_role"

        /**
         * Starts the list for a group. A gid of zero or less is silently ignored, and no activity
         * is launched.
         */
        fun start(context: Context, gid: Long, role: Int) {
            if (gid <= 0) {
                return
            }
            val intent = Intent(context, GroupActListActivity::class.java)
            intent.putExtra(EXTRA_GID, gid)
            intent.putExtra(EXTRA_ROLE, role)
            context.startActivity(intent)
        }
    }

    /**
     * Stays 0 until initView reads EXTRA_GID. getId also returns it to the view model, which puts
     * it in every request.
     */
    private var groupId: Long = 0L
    /**
     * Comes from the caller and is replaced when a transfer event carries a role. Role 3 is the
     * only value that the visibility and empty-text logic checks.
     */
    private var role: Int = 0

    private var adapter: GroupActAdapter? = null

    /**
     * False until group info arrives. Until then the empty view and the create controls behave as
     * they do for a non-school group.
     */
    private var schoolGroup: Boolean = false

    override fun getId(): Long = groupId

    override fun initData(savedInstanceState: Bundle?) {
        loadData()
    }

    override fun initListeners() {
        super.initListeners()
        // The list is refreshed only from here, so schoolGroup and the adapter's group info are
        // set before any row binds.
        observeLiveData(viewModel.groupInfo) { groupChatInfo ->
            schoolGroup = groupChatInfo.isSchoolGroup()
            updateCreateVisibility(findViewById<FrameLayout>(R.id.createActRootLayout))
            adapter?.groupChatInfo = groupChatInfo
            refreshList(true, null)
        }
        // Any failure to load group info switches to the error view, and clicking that view
        // retries loadData.
        observeLiveData(viewModel.errorMessage) {
            showErrorState()
        }
    }

    /**
     * The empty text and the create button are recomputed before the base class shows content, so
     * a changed role or school status shows up each time.
     */
    override fun showContentState() {
        updateEmptyView()

        super.showContentState()
    }

    override fun initView() {
        groupId = intent.getLongExtra(EXTRA_GID, 0)
        role = intent.getIntExtra(EXTRA_ROLE, 0)

        setEmptyLayout()

        adapter = GroupActAdapter(this, groupId, true, 1).apply {
            role = this@GroupActListActivity.role
        }
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        bindListView(
            findViewById<RecyclerView>(R.id.recyclerView),
            adapter,
            findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        )

        // Every data change re-shows the content state, which reruns updateEmptyView whether or
        // not the list has items.
        adapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                if (adapter?.data.isNotNullOrEmpty()) {
                    showContentState()
                } else {
                    showContentState()
                }
            }
        })

        findViewById<LinearLayout>(R.id.createActLayout).setOnQuickClickListener {
            openCreateActivity()
        }
        multiStateView?.emptyView?.setOnQuickClickListener {
            loadData()
        }
        multiStateView?.errorView?.setOnQuickClickListener {
            loadData()
        }

        // Follow changes apply to every row whose garId matches, with no group check. The whole
        // list is redrawn even when nothing matched.
        LiveEventBus.get("follow_group_act_event", GroupActEvent::class.java)
            .observe(this) { event ->
                adapter?.data?.forEach { bo ->
                    if (event.garId == bo.groupChatActInfo.garId) {
                        bo.groupChatActInfo.relation.isFollow = event.follow
                        if (event.follow == 1) {
                            bo.addSelfFollow()
                        } else {
                            bo.removeSelfFollow()
                        }
                    }
                }
                adapter?.notifyDataSetChanged()
            }
        LiveEventBus.get<Any>("create_group_act_success")
            .observe(this) {
                // 刷新列表
                refreshList(true, null)
            }
        // Only deletions for this group are handled. Matching rows are removed locally, and if the
        // list ends up empty, a refresh reloads it from the server.
        LiveEventBus.get("delete_group_act_event", GroupActDeleteEvent::class.java)
            .observe(this) { event ->
                if (event.gid == groupId) {
                    val deleted = adapter?.data?.filter {
                        event.garId == it.groupChatActInfo.garId
                    }
                    if (deleted.isNotNullOrEmpty()) {
                        adapter?.data?.removeAll(deleted!!)
                        adapter?.notifyDataSetChanged()
                    }
                    if (adapter?.data.isNullOrEmpty()) {
                        refreshList(true, null)
                    }
                }
            }
        // A transfer event without a role is ignored. Otherwise the new role resets the empty
        // layout, goes to the adapter and triggers a full refresh.
        LiveEventBus.get(
            "transfer_group_master_key",
            TransferGroupMasterEvent::class.java
        )
            .observe(this) { event ->
                if (event.gid == groupId) {
                    event.role?.let {
                        role = it
                        setEmptyLayout()
                        adapter?.role = role
                        refreshList(true, null)
                    }
                }
            }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_group_act_list_layout
    }

    override fun getViewModelClass(): Class<GroupActListViewModel> {
        return GroupActListViewModel::class.java
    }

    override fun hasToolbar(): Boolean {
        return false
    }


    /**
     * A school group gets the same message as the fallback case. Only a non-school group viewed
     * with role 3 gets the second text.
     */
    private fun updateEmptyView() {
        val emptyText = multiStateView?.emptyView?.findViewById<TextView>(R.id.empty_text)
        val createActText = multiStateView?.emptyView?.findViewById<TextView>(R.id.createActTv)
        if (schoolGroup) {
            emptyText?.text = "当前基地未举办任何活动"
        } else if (role == 3) {
            emptyText?.text = "申请基地学校认证即可发起活动，\n吸引更多用户哦~"
        } else {
            emptyText?.text = "当前基地未举办任何活动"
        }

        // The handler is set again on each call, since the empty view may be a newly inflated
        // layout after setEmptyLayout.
        createActText?.setOnQuickClickListener { openCreateActivity() }
        updateCreateVisibility(createActText)
    }

    private fun setEmptyLayout() {
        setEmptyLayout(R.layout.msv_empty_view_group_act)
    }


    /**
     * Restarts the whole chain, because the list is only refreshed once group info is delivered.
     */
    private fun loadData() {
        showLoadingState()

        viewModel.loadGroupInfo()
    }


    /**
     * Shows v only for a school group with role 3. For example, schoolGroup=true with role=1 hides
     * it, and a non-school group hides it whatever the role.
     */
    private fun updateCreateVisibility(v: View?) {
        if (schoolGroup) {
            if (role == 3) {
                v?.visible()
            } else {
                v?.gone()
            }
        } else {
            v?.gone()
        }
    }

    private fun openCreateActivity() {
        CreateGroupActActivity.start(this, groupId)
    }
}
