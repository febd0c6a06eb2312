/*
 * Shows the background choices for one group chat and submits the one the user picks. launch
 * passes the group id in the intent, and initView reads it back and builds a "完成" button in the
 * toolbar. initData then starts the load, and the outcome arrives through the GroupBgView
 * callbacks showGroupBgList or showError. The adapter items' isChoosed flags hold the single
 * current choice: the load callback sets them first, then item taps change them, and
 * submitSelected reads them to send the request whose result LiveData closes the screen.
 */
package com.cyvaza.aichat.ui.activity.group

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvaza.aichat.data.bo.group.GroupBgBo
import com.cyvaza.common.base.BaseVMActivity
import com.cyvaza.common.base.adapter.SimpleAdapter
import com.makeramen.roundedimageview.RoundedImageView
import com.wetoo.aichat.R
import kotlinx.android.synthetic.main.activity_group_chat_bg_list_layout.*
import unnamed.GroupBgView
import unnamed.ImageLoader2
import unnamed.addSpaceDecorationNoContext

import unnamed.dpToPx
import unnamed.AppContext
import unnamed.isNotNullOrEmpty
import unnamed.onQuickClick
import unnamed.setGone
import unnamed.setVisible
import unnamed.setupSimpleAdapter
import unnamed.LoadingDialog

class GroupChatBgListActivity : BaseVMActivity<GroupBgView, GroupChatBgListViewModel>(), GroupBgView {
    companion object Launcher {
        /**
         * 群 id
         */
        private const val PARAM_GID = "param_gid"

        /**
         * A null gid is stored as a null extra and reaches initView as 0 through getLongExtra's
         * default.
         */
        fun launch(activity: Activity, gid: Long?) {
            val starter = Intent(activity, GroupChatBgListActivity::class.java).apply {
                putExtra(PARAM_GID, gid)
            }
            activity.startActivity(starter)
        }
    }

    /**
     * 完成按钮
     */
    private var completeButton: TextView? = null

    /**
     * Stays 0 until initView reads the intent, so getGroupId is only meaningful after that.
     */
    private var groupId: Long = 0

    override fun getGroupId(): Long = groupId

    override fun getContentLayoutId(): Int = R.layout.activity_group_chat_bg_list_layout

    private var bgAdapter: SimpleAdapter<GroupBgBo>? = null

    override fun isSwipeBackEnabled(): Boolean = false

    override fun initView() {
        groupId = intent.getLongExtra(PARAM_GID, 0)

        // If the toolbar or its right menu container is missing, no button is made, completeButton
        // stays null and nothing can be submitted.
        getToolbar()?.rightMenuContainer?.let { rightMenu ->
            completeButton = TextView(rightMenu.context).apply {
                // Starts disabled even though a background is preselected on load; only a tap on
                // an item enables it.
                isEnabled = false
                setBackgroundResource(R.drawable.shape_border_btn_radius_6_selector_v2)
                setText("完成")
                // qualified so the activity's own getColor is not picked up
                setTextColor(AppContext.getColor(R.color.white))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                gravity = Gravity.CENTER
            }
            val params = LinearLayout.LayoutParams(dpToPx(64), dpToPx(32))
            params.gravity = Gravity.CENTER_VERTICAL
            params.rightMargin = dpToPx(16)
            rightMenu.addView(completeButton, params)

            completeButton?.onQuickClick { submitSelected() }
        }

        // Pull to refresh skips the loading state; showGroupBgList or showError stops the spinner.
        memberSwipeRefreshLayout.setOnRefreshListener { viewModel.loadGroupBgList() }

        memberRecyclerView.addSpaceDecorationNoContext(dpToPx(12), dpToPx(16))
        bgAdapter = memberRecyclerView.setupSimpleAdapter(
            R.layout.adapter_item_group_bg_layout, mutableListOf(), BgAdapterSetup
        )
        // Keeps a single selection by clearing every flag before setting the tapped one;
        // notifyDataSetChanged redraws all rows so the old check mark disappears.
        bgAdapter?.setOnItemClickListener { _, _, i ->

            // 切换选中状态
            bgAdapter?.data?.forEach { it.isChoosed = false }

            bgAdapter?.data?.get(i)?.isChoosed = true
            bgAdapter?.notifyDataSetChanged()

            completeButton?.isEnabled = true
        }

        getMultiStateView()?.emptyView?.onQuickClick { reload() }
        getMultiStateView()?.errorView?.onQuickClick { reload() }
    }

    /**
     * Copies the server flag into isChoosed and falls back to the first item. For flags [0, 0, 1]
     * the third item is chosen; for [0, 0] the first is chosen; a null or empty list is left as
     * is.
     */
    private fun ensureOneSelected(items: List<GroupBgBo>?) {
        items?.forEach { it.isChoosed = it.isSelected == 1 }
        val select = items?.filter { it.isChoosed }
        if (select.isNullOrEmpty()) {
            items?.firstOrNull()?.isChoosed = true
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        reload()
    }

    /**
     * Shared by initData and the empty and error views, so each retry shows the loading state
     * first.
     */
    private fun reload() {
        showLoadingState()
        viewModel.loadGroupBgList()
    }

    /**
     * Both the check mark and the border are set on every bind, so a recycled row never keeps
     * another item's highlight.
     */
    object BgAdapterSetup : (SimpleAdapter<GroupBgBo>) -> Unit {
        override fun invoke(adapter: SimpleAdapter<GroupBgBo>) {
            adapter.itemBindListener = { helper, item -> // 绑定数据
                val iconImageView = helper.getView<RoundedImageView>(R.id.bgIconIv)
                val bgNameTextView = helper.getView<TextView>(R.id.bgNameTv)

                ImageLoader2.loadImageSimple(iconImageView, item.icon)
                bgNameTextView.text = item.name

                val imageView = helper.getView<ImageView>(R.id.selectedIconIv)
                if (item.isChoosed) {
                    imageView.setVisible()
                } else {
                    imageView.setGone()
                }
                iconImageView.setBorderColor(AppContext.getColor(if (item.isChoosed) R.color.color1CADFF else R.color.transparent))
            }
        }
    }

    override fun initListeners() {
        super.initListeners()
        // Success dismisses the dialog opened by submitSelected and closes the screen.
        viewModel.resultLiveData.observe2 {
            LoadingDialog.dismiss()
            showToast("设置成功")
            finish()
        }
        // A failure message dismisses the same dialog but leaves the screen open for another try.
        viewModel.messageLiveData.observe2 {
            LoadingDialog.dismiss()
            showToast(it.toString())
        }
    }

    /**
     * The selection is fixed before setNewData so the first bind already shows it; a null or empty
     * list leads to the empty state.
     */
    override fun showGroupBgList(list: MutableList<GroupBgBo>?) {
        memberSwipeRefreshLayout.isRefreshing = false

        ensureOneSelected(list)

        bgAdapter?.setNewData(list)
        if (list.isNotNullOrEmpty()) {
            showContentState()
        } else {
            showEmptyStateWithText(R.drawable.ic_empty_zone_icon_140, "抱歉，暂无数据记录")
        }
    }

    /**
     * If nothing is chosen it returns before the dialog appears; otherwise the dialog stays until
     * one of the two observers dismisses it.
     */
    private fun submitSelected() {
        // 获取当前选中背景
        val current = bgAdapter?.data?.filter { it.isChoosed }?.firstOrNull() ?: return
        LoadingDialog.show("")
        viewModel.setGroupBg(current.gbgrId, current.url)
    }

    /**
     * Code and message are ignored; the error view's click handler from initView retries through
     * reload.
     */
    override fun showError(code: Int, msg: String?) {
        memberSwipeRefreshLayout.isRefreshing = false
        showErrorState()
    }

    override fun getViewModelClass(): Class<GroupChatBgListViewModel> =
        GroupChatBgListViewModel::class.java
}
