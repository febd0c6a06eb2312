/*
 * Shows the paged invitation history and lets the user ignore all pending entries in one tap. The
 * toolbar action takes the group of the first row and asks GroupExpUserInviteViewModel to reject
 * them all. The view model answers through RoomJoinCallback. On success, rows still at result 0
 * are set to 2 in place instead of reloading the list, and on failure the server message is shown
 * as a toast.
 */
package com.cyvaza.aichat.ui.activity.group

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.cyvaza.aichat.data.bo.group.GroupExpUserInviteBo
import com.cyvaza.aichat.ui.activity.group.adapter.GroupExpUserInviteADapter
import com.cyvaza.xuecheng.common.base.list.BaseListActivity
import com.wetoo.aichat.R
import kotlinx.android.synthetic.main.activity_group_exp_user_invite_list_layout.*
import unnamed.StatusBarUtils
import unnamed.RoomJoinCallback

class GroupExpUserInviteActivity : BaseListActivity<GroupExpUserInviteBo, GroupExpUserInviteViewModel>(),
        RoomJoinCallback {

    var adapter: GroupExpUserInviteADapter? = null
    var selectedGroupId = 0L

    override fun getContentLayoutId(): Int {
        return R.layout.activity_group_exp_user_invite_list_layout
    }

    override fun getViewModelClass(): Class<GroupExpUserInviteViewModel> {
        return GroupExpUserInviteViewModel::class.java
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, GroupExpUserInviteActivity::class.java))
        }
    }

    /**
     * Only rows with result 0 change, and rows already at another result keep it. The whole
     * adapter is redrawn because any number of rows may have changed.
     */
    override fun onJoinSucceeded() {
        adapter?.data?.forEach {
            if (it.result == 0) {
                it.result = 2
            }
        }
        adapter?.notifyDataSetChanged()
    }


    override fun onJoinFailed(code: Int, message: String?) {
        showToast(message.toString())
    }


    override fun initData(bundle: Bundle?) {
        StatusBarUtils.setStatusBar(this, true)
        refreshList(true, null)
    }

    override fun initView() {
        toolbar?.setRightText("一键忽略") {
            onGroupSelected()
        }

        adapter = GroupExpUserInviteADapter(this)
        memberRecyclerView.adapter = adapter
        bindListView(memberRecyclerView, adapter, memberSwipeRefreshLayout)
    }


    fun onGroupSelected() {
        // Nothing happens on an empty list; otherwise only the first row's girdId is used.
        val bo = adapter?.data?.firstOrNull() ?: return
        // A tap for the group already sent is skipped. selectedGroupId starts at 0, so the first
        // tap goes through unless that girdId is 0.
        if (selectedGroupId == bo.girdId) {
            return
        }
        selectedGroupId = bo.girdId
        viewModel.handleGroupExpandAll(bo.girdId)
    }


}
