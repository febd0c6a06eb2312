/*
 * Shows a group's member list and keeps the loaded rows in step with member changes made on this
 * screen or elsewhere. The screen starts for a result with a group id, the caller's role and
 * optional group info. Adapter callbacks and two event bus streams edit rows in place, adjust the
 * member count in the title and set a refresh flag. On back press that flag is handed back to the
 * caller. The role sets the adapter's mode and whether the blacklist button appears.
 */
package com.cyvaza.aichat.ui.activity.group

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.TextView
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.group.GroupChatInfoBo
import com.cyvaza.aichat.data.bo.group.GroupMemberInfoDataBo
import com.cyvaza.aichat.ui.activity.group.adapter.GroupMemberAdapter
import com.cyvaza.xuecheng.common.base.list.BaseListActivity
import com.wetoo.aichat.R
import unnamed.BlacklistDialog
import unnamed.EventTracker
import unnamed.LongValueProvider
import unnamed.SearchGroupMemberInfoChangeEvent
import unnamed.TransferGroupMasterEvent
import unnamed.setOnQuickClickListener

class GroupChatMemberListActivity : BaseListActivity<GroupMemberInfoDataBo, GroupChatMemberListViewModel>(), LongValueProvider {

    /**
     * Stays 0 when the id extra is absent; both event handlers compare incoming group ids against
     * it.
     */
    private var mGId = 0L
    private var mRole = 0

    private var mGroupInfo: GroupChatInfoBo? = null

    private var mAdapter: GroupMemberAdapter? = null

    /**
     * Set by any membership edit and never cleared; it is only read when the result is saved.
     */
    private var mNeedRefresh = false

    companion object {

        private const val REQUEST_CODE = 1013
        private const val REQUEST_NEED_REFRESH = "request_need_refresh"

        private const val PARAM_GID = "param_gid"
        private const val PARAM_ROLE = "param_role"
        private const val PARAM_DATA = "param_data"

        fun getRequestCode(): Int {
            return REQUEST_CODE
        }

        fun getRefreshKey(): String {
            return REQUEST_NEED_REFRESH
        }

        /**
         * Launched with REQUEST_CODE, so the caller's result handler can read the flag stored
         * under getRefreshKey().
         */
        fun start(activity: Activity, gId: Long?, role: Int?, groupInfo: GroupChatInfoBo?) {
            Log.d("DevLog", "gId = $gId, role = $role")
            val intent = Intent(activity, GroupChatMemberListActivity::class.java)
            intent.putExtra(PARAM_GID, gId)
            intent.putExtra(PARAM_ROLE, role)
            groupInfo?.let {
                intent.putExtra(PARAM_DATA, it)
            }
            activity.startActivityForResult(intent, REQUEST_CODE)
        }
    }

    override fun getValue(): Long? {
        return mGId
    }

    override fun getContentLayoutId(): Int = R.layout.activity_group_chat_member_list_layout

    override fun getViewModelClass(): Class<GroupChatMemberListViewModel>? {
        return GroupChatMemberListViewModel::class.java
    }

    override fun initView() {
        // Missing extras fall back to 0, which also means no blacklist button because it needs a
        // role above 1.
        mGId = intent.getLongExtra(PARAM_GID, 0)
        mRole = intent.getIntExtra(PARAM_ROLE, 0)
        if (intent.hasExtra(PARAM_DATA)) {
            mGroupInfo = intent.getParcelableExtra(PARAM_DATA)
        }
        Log.d("DevLog", "mGId = $mGId, mRole = $mRole")

        updateBlacklistMenu()

        // 搜索
        findViewById<TextView>(R.id.searchMemberTv).setOnQuickClickListener() {
            SearchGroupMemberActivity.start(this, mGId, mRole)
            EventTracker.reportGroupMembersSearchTap()
        }
        // 列表
        mAdapter = GroupMemberAdapter(this)
        bindListView(findViewById(R.id.memberRecyclerView),
            mAdapter,
            findViewById(R.id.memberSwipeRefreshLayout))
        // Mirrors the role; it is updated again when ownership is transferred.
        mAdapter?.memberMode = mRole // 管理员模式
        mAdapter?.groupId = mGId // 群ID

        // 退群
        mAdapter?.onExitCallback = {
            mGroupInfo?.resetMemberNum(-1)
            updateTitle()
            mNeedRefresh = true
        }
        // 踢出群
        mAdapter?.onKickCallback = {
            mGroupInfo?.resetMemberNum(-1)
            updateTitle()
            mNeedRefresh = true
        }
        // 禁言
        mAdapter?.onMuteCallback = {
            mNeedRefresh = true
        }
        // 设置角色权限
        mAdapter?.onSetRoleCallback = {
            mNeedRefresh = true
        }
        // Only changes the title when group info was passed in; otherwise the toolbar keeps its
        // default title.
        updateTitle()

        // 成员信息改变
        LiveEventBus.get("search_group_memberinfo_change_key", SearchGroupMemberInfoChangeEvent::class.java)
            .observe(this, Observer {
                doOnMemberChangeEvent(it)
            })

        // 转让群主
        LiveEventBus.get("transfer_group_master_key", TransferGroupMasterEvent::class.java)
            .observe(this, Observer {
                doOnTransferGroupMasterEvent(it)
            })
    }

    /**
     * Ignores events for other groups but otherwise always sets the refresh flag. The first loaded
     * row with a matching uId is updated: optType 3 or 4 removes it and lowers the count, and any
     * other type copies role and status. A member not among the loaded rows changes nothing on
     * screen.
     */
    private fun doOnMemberChangeEvent(data: SearchGroupMemberInfoChangeEvent) {
        if (mGId != data.gId) {
            return
        }
        mNeedRefresh = true
        val memberBo = data.data
        val oldMember = mAdapter?.data?.let { list ->
            list.filter { it.memberInfo.uId == memberBo.memberInfo.uId }.firstOrNull()
        }
        if (oldMember != null) {
            if (data.optType == 3 || data.optType == 4) {
                mAdapter?.data?.remove(oldMember)
                mGroupInfo?.resetMemberNum(-1)
                updateTitle()
            } else {
                oldMember.memberInfo.role = memberBo.memberInfo.role
                oldMember.memberInfo.memberStatus = memberBo.memberInfo.memberStatus
            }
            mAdapter?.notifyDataSetChanged()
        }
    }

    private fun doOnTransferGroupMasterEvent(data: TransferGroupMasterEvent) {
        // Events for other groups, or events without a role, leave the screen unchanged.
        if (mGId != data?.gid) {
            return
        }
        val newRole = data.role ?: return

        mRole = newRole
        updateBlacklistMenu()

        // 管理员模式
        mAdapter?.memberMode = mRole

        // The old master's row becomes role 1 and the new master's row becomes role 3; all other
        // rows keep their roles.
        mAdapter?.data?.forEach {
            if (it.memberInfo.uId == data.oldMasterUid) {
                it.memberInfo.role = 1
            } else if (it.memberInfo.uId == data.newMasterUid) {
                it.memberInfo.role = 3
            }
        }
        mAdapter?.notifyDataSetChanged()
    }

    private fun updateTitle() {
        mGroupInfo?.let {
            // The count shown is memberNum after any resetMemberNum adjustments made by removals
            // on this screen.
            toolbar?.setTitle("基地成员(${it.memberNum})")
        }
    }

    override fun onBackPressed() {
        // The result must be set before super finishes the activity, or the caller would not
        // receive the refresh flag.
        saveResult()
        super.onBackPressed()
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    override fun initData(savedInstanceState: Bundle?) {
        refreshList(true, null)
    }

    private fun saveResult() {
        Intent(this, GroupChatMemberListActivity::class.java)
        // Stores the flag under the key returned by getRefreshKey and returns the activity's own
        // intent as the result.
        intent.putExtra(REQUEST_NEED_REFRESH, mNeedRefresh)
        setResult(RESULT_OK, intent)
    }

    /**
     * Roles above 1 get a blacklist text button. Otherwise the right menu is cleared, which also
     * removes the button after a transfer lowers the role.
     */
    private fun updateBlacklistMenu() {
        if (mRole > 1) {
            toolbar?.setRightText("黑名单", R.color.color1CADFF) {
                showBlacklistDialog()
            }
        } else {
            toolbar?.rightMenuContainer?.removeAllViews()
        }
    }

    private fun showBlacklistDialog() {
        BlacklistDialog(this, mGId).show()
    }
}
