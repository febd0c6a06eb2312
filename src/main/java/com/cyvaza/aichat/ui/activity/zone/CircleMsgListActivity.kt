/*
 * Shows a paged list of circle messages in one of two modes chosen by EXTRA_IS_LOOK_NEW: new
 * messages, or all messages with a clear action. The mode is exposed through
 * ItemVisibility.isShown, which CircleMsgListViewModel reads to pick the list request. Clearing
 * goes through a confirm dialog to the view model. A successful clear is posted on LiveEventBus
 * under "clear_circle_msg", which this activity also observes to empty its adapter. In
 * new-messages mode the messages are marked read once, after loading finishes or on back press,
 * and success refreshes MarsStatNumSp.
 */
package com.cyvaza.aichat.ui.activity.zone

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.zone.CircleMsgDataBo
import com.cyvaza.aichat.data.sp.MarsStatNumSp
import com.cyvaza.aichat.ui.activity.zone.adapter.CircleMsgAdapter
import com.cyvaza.common.base.CommonConfirmDialog
import com.cyvaza.xuecheng.common.base.list.BaseListActivity
import com.wetoo.aichat.R
import unnamed.ClearCircleMsgEvent
import unnamed.ItemVisibility
import unnamed.ListUtils
import unnamed.LoadingDialog
import unnamed.StatusBarUtils
import unnamed.ViewIds

class CircleMsgListActivity : BaseListActivity<CircleMsgDataBo, CircleMsgListViewModel>(),
    ItemVisibility {
    companion object {
        val EXTRA_IS_LOOK_NEW = "is_look_new"

        fun launch(context: Context, isLookNew: Boolean = false) {
            context.startActivity(Intent(context, CircleMsgListActivity::class.java).apply {
                putExtra(EXTRA_IS_LOOK_NEW, isLookNew)
            })
        }
    }

    private var adapter: CircleMsgAdapter? = null
    private var isLookNew: Boolean = false
    /**
     * Keeps readCircleMsg to one call per activity instance, even if loading finishes several
     * times and back is pressed afterwards.
     */
    private var exitReported = false

    override fun getViewModelClass(): Class<CircleMsgListViewModel> {
        return CircleMsgListViewModel::class.java
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_circle_msg_list_layout
    }

    override fun initData(savedInstanceState: Bundle?) {
        StatusBarUtils.setLightMode(this, true)
        refreshList(true)
    }

    override fun initListeners() {
        super.initListeners()

        // The list is not emptied here; the event observer registered in initView clears the
        // adapter when the posted event arrives.
        observe(viewModel.clearResult) { _ ->
            LoadingDialog.dismiss()
            LiveEventBus.get("clear_circle_msg", ClearCircleMsgEvent::class.java)
                .post(ClearCircleMsgEvent())
        }
        observe(viewModel.clearError) { msg ->
            LoadingDialog.dismiss()
            msg?.let {
                showToast(msg)
            }
        }
        // A read success refreshes the stored count in MarsStatNumSp; read errors are ignored.
        observe(viewModel.readResult) {
            MarsStatNumSp.updateMarsStatNum()
        }
        observe(viewModel.readError) {
        }
    }

    /**
     * CircleMsgListViewModel.isCircleMode reads this, so true selects getCircleMsgList and false
     * selects getMsgList.
     */
    override fun isShown(): Boolean {
        return isLookNew
    }

    override fun initView() {
        isLookNew = intent.getBooleanExtra(EXTRA_IS_LOOK_NEW, false);
        setTitle(if (isLookNew) "空间新消息" else "全部消息")
        val buttonText = if (isLookNew) {
            "查看全部"
        } else {
            "清空"
        }
        toolbar?.setRightText(buttonText, {
            if (isLookNew) {
                // In new-messages mode the right button opens a second instance in full mode, and
                // this instance stays on the back stack.
                CircleMsgListActivity.launch(this)
            } else {
                clearAllMessages()
            }
        })

        val msgSwipeRefreshLayout = findViewById<SwipeRefreshLayout>(ViewIds.msgSwipeRefreshLayout)
        val msgRecyclerView = findViewById<RecyclerView>(ViewIds.msgRecyclerView)
        // Pull-to-refresh works only in full mode.
        msgSwipeRefreshLayout.setEnabled(!isLookNew)
        adapter = CircleMsgAdapter()
        msgRecyclerView.setAdapter(adapter)
        adapter?.setEmptyView(R.layout.msv_empty_view_timeline, msgRecyclerView)

        bindListView(msgRecyclerView, adapter, msgSwipeRefreshLayout)

        adapter?.setOnItemClickListener { _, _, position ->
            adapter?.data?.let { data ->
                val item = data[position]
                val circleDataBo = item.circleInfo;
                // A null circleInfo means the referenced post is gone, so only a toast is shown.
                if (circleDataBo == null) {
                    showToast("该内容已删除")
                } else {
                    // The third argument is true only when item.type is 2.
                    CircleDetailsActivity.launch(this@CircleMsgListActivity, item, item.type == 2)
                }
            }
        }

        LiveEventBus.get("clear_circle_msg", ClearCircleMsgEvent::class.java)
            .observe(this, {
                adapter?.clearData()
            })
    }

    private fun clearAllMessages() {
        val currentAdapter = adapter
        // With no adapter or no items, the toast is shown and no request is sent.
        if (currentAdapter != null && ListUtils.isNotEmpty(currentAdapter.data)) {
            showClearConfirmDialog()
        } else {
            showToast("已清空")
        }
    }

    override fun onBackPressed() {
        markLookNewRead()
        super.onBackPressed()
    }

    /**
     * Only the change to not loading, meaning a load has finished, triggers the read report.
     */
    override fun setLoading(isLoading: Boolean) {
        super.setLoading(isLoading)
        if (isLoading) {
            return
        }
        markLookNewRead()
    }

    private fun markLookNewRead() {
        if (!isLookNew) {
            return
        }
        if (exitReported) {
            return
        }
        exitReported = true
        viewModel.readCircleMsg()
    }

    private fun showClearConfirmDialog() {
        val commonDialog = CommonConfirmDialog(this)
        commonDialog.setDialogTitle("清空所有消息？")
        commonDialog.setContent("")
        commonDialog.setCancelText("取消")
        commonDialog.setOkText("确定")
        commonDialog.positiveListener = (object : CommonConfirmDialog.ConfirmListener {
            override fun onClick(dialog: CommonConfirmDialog) {
                // The loading dialog is dismissed by either the clearResult observer or the
                // clearError observer.
                LoadingDialog.show("")
                viewModel.cleanCircleMsg()
            }
        })
        commonDialog.show()
    }
}
