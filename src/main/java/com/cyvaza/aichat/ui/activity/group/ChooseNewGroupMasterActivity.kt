/*
 * Lets the current group master pick another member and hand the master role over to them. Member
 * pages load through the base list machinery driven by ChooseNewGroupMasterViewModel, which reads
 * the group id back through the GroupMemberCallback groupId property, so initView must store gid
 * before initData starts the first refresh. Tapping a row stores selectedMember and toggles the
 * toolbar done button, and tapping done opens a confirm dialog whose OK asks the view model to
 * transfer. On success the view model calls showMemberInfo, which updates local caches, posts a
 * transfer event and closes the screen.
 */
package com.cyvaza.aichat.ui.activity.group

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.group.GroupMemberInfoDataBo
import com.cyvaza.aichat.ui.activity.group.adapter.ChooseNewGroupMasterAdapter
import com.cyvaza.common.base.CommonConfirmDialog
import com.cyvaza.xuecheng.common.base.list.BaseListActivity
import com.wetoo.aichat.R
import unnamed.AppContext
import unnamed.DialogUtils
import unnamed.EventTracker
import unnamed.GroupChatListCache
import unnamed.TransferGroupMasterEvent
import unnamed.GroupMemberCallback
import unnamed.GroupMemberManager
import unnamed.SessionManager
import unnamed.ViewIds
import unnamed.StatusBarUtils
import unnamed.GroupUserIdChangeEvent
import unnamed.dpToPx
import unnamed.setOnQuickClickListener

/**
 * 选择新的群主
 */
class ChooseNewGroupMasterActivity : BaseListActivity<GroupMemberInfoDataBo, ChooseNewGroupMasterViewModel>(), GroupMemberCallback {

    override fun getContentLayoutId(): Int = R.layout.activity_choose_new_group_master_layout

    override fun getViewModelClass(): Class<ChooseNewGroupMasterViewModel> = ChooseNewGroupMasterViewModel::class.java

    private var gid: Long = 0

    /**
     * 标题栏上的完成按钮
     */
    private var doneButton: TextView? = null

    override val groupId: Long
        get() = gid

    private var selectedMember: GroupMemberInfoDataBo? = null

    override fun initView() {
        // Falls back to 0 when the extra is missing; this id is what the view model sends with
        // both the member list and transfer requests.
        gid = intent.getLongExtra(EXTRA_GID_KEY, 0L)
        setEmptyLayout(R.layout.msv_empty_view_tran_master)
        val adapter = ChooseNewGroupMasterAdapter(this).apply {
            // Receives the chosen member or null; the done button's selected state follows whether
            // a member is held, which switches its selector background.
            masterSelectListener = {
                selectedMember = it
                doneButton?.isSelected = selectedMember != null
            }
        }
        findViewById<RecyclerView>(ViewIds.recyclerView).adapter = adapter
        bindListView(findViewById<RecyclerView>(ViewIds.recyclerView), adapter, findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout))

        // The warning alert appears 300 ms later, not during initView itself.
        showWarningDialog()
        initDoneButton()
    }

    override fun setList(data: List<GroupMemberInfoDataBo>) {
        // 排除当前基地主
        val masters = data.filter { it.isGroupMaster() }
        super.setList(data - masters)
    }

    /**
     * 构建/初始化完成按钮
     */
    private fun initDoneButton() {
        doneButton = TextView(this).apply {
            text = "完成"
            setBackgroundResource(R.drawable.shape_btn_radius_100_0486fa_c8c8c8_selector2)
            setTextColor(AppContext.getColor(R.color.white))
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            val params =
                LinearLayout.LayoutParams(dpToPx(64), dpToPx(32)).apply {
                    rightMargin = dpToPx(16)
                    gravity = Gravity.CENTER
                }
            gravity = Gravity.CENTER

            getToolbar()?.rightMenuContainer?.addView(this, params)

            // Does nothing until a member is selected, so pressing done early has no effect.
            setOnQuickClickListener {
                selectedMember?.let { showTransferConfirmDialog(it) }
            }
        }
    }

    override fun showMemberInfo(memberInfo: GroupMemberInfoDataBo) {
        showToast("转让成功")
        GroupMemberManager.cacheMemberInfo(memberInfo.memberInfo)
        // Sets the current user's role for this group to 1 in the local member cache; the new
        // master's role was already set to 3 by the view model before this callback.
        GroupMemberManager.setMemberRole(gid, SessionManager.getUserId(), 1)
        val event = TransferGroupMasterEvent(gid, memberInfo.memberInfo.uId, SessionManager.getUserId())
        // Cached chat list data for this group is told that the master id moved from the current
        // user to the chosen member's uId.
        GroupChatListCache.onUserIdChanged(GroupUserIdChangeEvent(gid, SessionManager.getUserId(), memberInfo.memberInfo.uId))
        // Observers of the "transfer_group_master_key" channel receive the group id, the new
        // master's id and the previous master's id.
        LiveEventBus.get("transfer_group_master_key", TransferGroupMasterEvent::class.java).post(event)

        finish()
    }

    override fun initData(bundle: Bundle?) {
        StatusBarUtils.setStatusBar(this, true)
        // The first load passes refresh true, which makes the view model clear its paging params
        // and fetch from the start.
        refreshList(true, null)
    }

    override fun showError(code: Int, msg: String?) {
        showToast(msg)
    }

    /**
     * 展示转让确认对话框
     */
    private fun showTransferConfirmDialog(member: GroupMemberInfoDataBo) {
        // On OK the transfer request starts and then the confirm tracking event is reported;
        // cancel only reports its tracking event.
        DialogUtils.showConfirmDialog(this, "", "确定选择 ${member.memberInfo.showNameText} 为新基地主，你将自动放弃基地主身份。", "确定", "取消",
            CommonConfirmDialog.ConfirmListener { viewModel.transferGroupMaster(member).also { EventTracker.reportGroupTransferConfirmOk() } },
            CommonConfirmDialog.ConfirmListener { EventTracker.reportGroupTransferConfirmCancel()})
    }

    /**
     * 展示警告对话框
     */
    private fun showWarningDialog(){
        AppContext.postDelayed({
            DialogUtils.showAlertDialog(this, "温馨提示", "转让基地后，你的基地主身份、权限、收益将转让给你指定的基地成员，操作后不可恢复")
        }, 300)
    }

    companion object {
        private val EXTRA_GID_KEY = "param_gid"

        /**
         * The group id passed here is read back under EXTRA_GID_KEY in initView.
         */
        fun start(context: Context, gid: Long) {
            val intent = Intent(context, ChooseNewGroupMasterActivity::class.java).apply {
                putExtra(EXTRA_GID_KEY, gid)
            }
            context.startActivity(intent)
        }
    }

}
