/*
 * Shows the user's linked accounts in a list and lets them switch to another one. initData asks
 * the view model for the list. The observers set up in initListeners then fill the adapter or show
 * the error state. Tapping a row that is not in use opens a loading dialog and asks the view model
 * to switch. A userInfo value means the switch succeeded: the session is cleared, a switch event
 * is posted and the main screen opens. A switchMessage closes the dialog and shows its text as a
 * toast.
 */
package com.cyvaza.aichat.ui.activity.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.MainActivity
import com.cyvaza.aichat.data.bo.account.UnicomAccountBo
import com.cyvaza.aichat.data.sp.SelfConfSp
import com.cyvaza.common.base.BaseVMActivity
import com.cyvaza.common.base.adapter.SimpleAdapter

import unnamed.BaseView
import unnamed.LoadingDialog
import unnamed.QuickSwitchEvent
import unnamed.SessionManager
import unnamed.ToastUtils
import unnamed.ViewIds
import unnamed.dpToPx
import unnamed.setGone
import unnamed.setOnQuickClickListener
import unnamed.setupSimpleAdapter
import unnamed.setVisible

/**
 * 账号管理界面
 */
class MultAccountManageActivity : BaseVMActivity<BaseView, MultAccountManageViewModel>() {
    companion object {
        fun launch(context: Context) {
            // When isUnicom() is false, the screen is not started and only a toast is shown.
            if (!SelfConfSp.isUnicom()) {
                ToastUtils.show(context, "你没有此操作权限")
                return
            }
            val intent = Intent(context, MultAccountManageActivity::class.java)
            context.startActivity(intent)
        }
    }


    override fun getContentLayoutId() = com.wetoo.aichat.R.layout.activity_mult_account_manage_layout

    /**
     * Stays null until initView builds it, so any callback that reaches it through ?. does nothing
     * before then.
     */
    private var adapter: SimpleAdapter<UnicomAccountBo>? = null

    fun useLoadingView(): Boolean {
        return false
    }

    override fun initData(savedInstanceState: Bundle?) {
        reloadAccounts()
    }

    override fun initListeners() {
        super.initListeners()
        // A null list still moves to the content state, but the rows already shown stay as they
        // are.
        observe(viewModel.accounts) {
            showContentState()
            it?.let {
                adapter?.setNewData(it)
            }
        }
        // Every message switches to the error state whatever its text; the retry click on the
        // error view is set in initView.
        observe(viewModel.message) {
            showErrorState()
        }
        // The user info itself is never read; its arrival alone marks a completed switch.
        observe(viewModel.userInfo) {
            LoadingDialog.dismiss()
            navigateToMain()
        }

        // Runs even when the message is null, so the dialog from switchAccount is closed in either
        // case.
        observe(viewModel.switchMessage) {
            LoadingDialog.dismiss()
            it?.let {
                showToast(it)
            }
        }
    }

    override fun initView() {
        findViewById<ImageView>(ViewIds.closeBtnIv)!!.setOnQuickClickListener {
            finish()
        }
        adapter = findViewById<RecyclerView>(ViewIds.accountRecyclerView)!!
            .setupSimpleAdapter(com.wetoo.aichat.R.layout.adapter_item_account_info_layout, ArrayList<UnicomAccountBo>()) {
                itemBindListener = { helper, item ->
                    helper.setText(com.wetoo.aichat.R.id.userNameTv, item.getUserNameText())
                        .setText(com.wetoo.aichat.R.id.userPhoneTv, item.getUserPhoneText())
                    val accountStatusText = helper.getView<TextView>(com.wetoo.aichat.R.id.accountStatusTv)
                    val accountNumTv = helper.getView<TextView>(com.wetoo.aichat.R.id.accountNumTv)
                    accountNumTv.text = item.getMessageNumText()
                    if (item.isCurrentUse()) {
                        accountStatusText.setVisible()
                        accountNumTv.setGone()
                    } else {
                        accountStatusText.setGone()
                        if (item.isShowNumView()) {
                            accountNumTv.setVisible()
                        } else {
                            accountNumTv.setGone()
                        }
                    }
                }
            }
        // It is inflated with a null parent, so the root layout params in the XML are not applied.
        val headerView = LayoutInflater.from(this).inflate(com.wetoo.aichat.R.layout.header_view_mult_account_layout, null)
        adapter?.setHeaderView(headerView)

        // A blank footer 10 dp tall leaves space below the last row.
        val footerView = View(this)
        footerView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            10.dpToPx()
        )
        adapter?.setFooterView(footerView)

        // Tapping the account in use only shows a toast; any other row starts a switch with its
        // groupName and uId.
        adapter?.setOnItemClickListener { _, _,  position ->
            adapter?.data?.get(position)?.let {
                if (it.isCurrentUse()) {
                    showToast("当前正在使用此账号")
                } else {
                    switchAccount(it.groupName, it.uId)
                }
            }
        }

        multiStateView?.errorView?.let {
            it.setOnQuickClickListener {
                reloadAccounts()
            }
        }

        multiStateView?.emptyView?.let {
            it.setOnQuickClickListener {
                reloadAccounts()
            }
        }
    }


    private fun reloadAccounts() {
        // The content state is shown before loading, so a retry from the error or empty view hides
        // that view while the request runs.
        showContentState()
        viewModel.getData()
    }

    private fun navigateToMain() {
        // The old session is cleared before the event is posted and MainActivity starts, so both
        // act only after cleanup.
        SessionManager.onLogoutCleanup()
        //发送切换账号的消息
        LiveEventBus.get("quick_switch_account_event", QuickSwitchEvent::class.java).post(QuickSwitchEvent())
        //进入主界面
        MainActivity.start(this)
    }

    private fun switchAccount(groupName: String?, uId: Long?) {
        // The dialog stays open until userInfo or switchMessage is observed; both observers
        // dismiss it.
        LoadingDialog.show("正在切换")
        viewModel.switchSelfUnicomAccount(groupName, uId)
    }

    override fun getViewModelClass() = MultAccountManageViewModel::class.java

}
