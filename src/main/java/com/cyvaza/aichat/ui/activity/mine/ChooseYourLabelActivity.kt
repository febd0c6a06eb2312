/*
 * Lets the user pick labels grouped by type and returns the choice to the calling activity. The
 * companion fetches the user's own labels, flags them as selected and starts this screen for a
 * result with them as an array extra. initView copies that extra into preselectedLabels, and each
 * labelTypes update is flagged against it before it reaches the adapter. Saving copies the
 * adapter's selection into selectedLabels and into selectedIds, the list that getGroupIds hands
 * out, then calls setSelfLabels. Only a saveResult update finishes the screen with RESULT_OK.
 */
package com.cyvaza.aichat.ui.activity.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.LayoutInflater
import androidx.recyclerview.widget.DefaultItemAnimator
import com.cyvaza.aichat.data.bo.label.LabelBo
import com.cyvaza.aichat.data.bo.label.LabelTypeBo
import com.cyvaza.aichat.ui.activity.mine.adapter.ChooseYourLabelAdapter
import com.cyvaza.common.base.BaseVMActivity
import com.wetoo.aichat.R
import kotlinx.android.synthetic.main.activity_choose_your_label_layout.*
import kotlinx.android.synthetic.main.view_footer_add_label_layout.view.*
import unnamed.GroupIdsProvider
import unnamed.LabelApi
import unnamed.ListUtils
import unnamed.Logger
import unnamed.NetworkUtils
import unnamed.requestWithoutOwner
import unnamed.setOnQuickClickListener

class ChooseYourLabelActivity : BaseVMActivity<GroupIdsProvider, ChooseYourLabelViewModel>(),
    GroupIdsProvider {

    companion object {
        val REQUEST_CODE = 1004
        val EXTRA_SELECTED_DATA = "selected_data"

        /**
         * If the request fails, the failure is only logged and the picker never opens.
         */
        fun fetchSelfLabels(activity: Activity) {
            requestWithoutOwner({
                loader = { LabelApi.getSelfLabels() }
                onSuccess = {
                    Logger.info("获取火星人自己标签列表成功")
                    startForResult(activity, it.data?.list)
                }
                onError = { code, msg -> Logger.info("获取火星人自己标签列表失败：${code} $msg") }
            }, true)
        }

        /**
         * Flags every passed label as selected, which changes the caller's objects. A null or
         * empty list adds no extra, so the screen starts with nothing preselected.
         */
        fun startForResult(activity: Activity, list: List<LabelBo>?) {
            val intent = Intent(activity, ChooseYourLabelActivity::class.java)

            if (ListUtils.isNotEmpty(list)) {
                list?.forEach { it.isSelected = true }
                intent.putExtra(EXTRA_SELECTED_DATA, list!!.toTypedArray())
            }

            activity.startActivityForResult(intent, REQUEST_CODE)
        }

        /**
         * Does not open the screen directly; the current labels are fetched first.
         */
        fun start(activity: Activity) {
            fetchSelfLabels(activity)
        }
    }

    private lateinit var adapter: ChooseYourLabelAdapter
    /**
     * Captured when save is tapped and read back when saveResult arrives, so the returned
     * selection matches what was sent.
     */
    var selectedLabels: List<LabelBo>? = null

    val preselectedLabels: MutableList<LabelBo> = mutableListOf()

    /**
     * getGroupIds returns this same instance, so it has to be refilled before setSelfLabels is
     * called.
     */
    val selectedIds = mutableListOf<Long>()
    override fun getGroupIds(): MutableList<Long> {
        return selectedIds
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_choose_your_label_layout
    }

    override fun getViewModelClass(): Class<ChooseYourLabelViewModel> {
        return ChooseYourLabelViewModel::class.java
    }

    override fun initData(bundle: Bundle?) {
        loadLabels()
    }

    override fun initListeners() {
        super.initListeners()

        viewModel.labelTypes.observe2 {
            showContentState()
            bindLabelTypes(it)
        }

        // Any load failure switches to the error view, and clicking that view retries loadLabels.
        viewModel.errorMessage.observe2 {
            it?.let { showToast(it) }
            showErrorState()
        }

        viewModel.saveResult.observe2 {
            showToast("保存成功")
            finishWithSelection(selectedLabels)
        }

        viewModel.saveError.observe2 {
            it?.let { showToast(it) }
        }
    }

    override fun initView() {
        preselectedLabels.clear()
        if (intent.hasExtra(EXTRA_SELECTED_DATA)) {
            val parcelableArrayExtra = intent.getParcelableArrayExtra(EXTRA_SELECTED_DATA)
            val list = parcelableArrayExtra?.toList() as List<LabelBo>
            preselectedLabels.addAll(list)
        }


        toolbar?.setRightText("保存") {
            saveSelection()
        }

        // 错误视图
        multiStateView?.errorView?.setOnQuickClickListener {
            loadLabels()
        }
        // 空视图
        multiStateView?.emptyView?.setOnQuickClickListener {
            loadLabels()
        }

        // 禁用条目变更动画
        (lableRecyclerView.itemAnimator as DefaultItemAnimator).apply {
            supportsChangeAnimations = false
        }

        adapter = ChooseYourLabelAdapter(mutableListOf())
        lableRecyclerView.adapter = adapter

        // 设置自定义尾布局
        val footerView = LayoutInflater.from(this)
            .inflate(R.layout.view_footer_add_label_layout, null)
        adapter.setFooterView(footerView)
        // 自定义尾布局点击事件
        footerView.createLabelBtnTv.setOnQuickClickListener {
            CreateUserLabelActivity.start(this)
        }

        adapter.setSelectListener { labelId, label ->

        }
    }

    // 加载标签列表
    private fun loadLabels() {
        showLoadingState()
        viewModel.refresh()
    }

    /**
     * The network check returns early with a toast. The ids must be collected before setSelfLabels
     * is called.
     */
    private fun saveSelection() {
        // 检查网络状态
        if (!NetworkUtils.isNetworkConnected(this)) {
            showToast("网络异常，请检查WiFi或移动网络是否正常")
            return
        }

        selectedLabels = adapter.getSelectedLabels()

        selectedIds.clear()
        selectedLabels?.forEach { selectedIds.add(it.lblId) }

        //保存选中的标签列表
        viewModel.setSelfLabels()
    }

    /**
     * Flags are set before setNewData so the adapter receives items that are already marked. An
     * empty or null list leaves the adapter's previous data in place.
     */
    private fun bindLabelTypes(list: List<LabelTypeBo>?) {
        markSelectedLabels(list)
        if (ListUtils.isNotEmpty(list)) {
            adapter.setNewData(list as MutableList<LabelTypeBo>?)
        } else {
            showContentState()
        }
    }

    /**
     * An empty selection omits the extra, so the caller receives RESULT_OK with no labels
     * attached.
     */
    private fun finishWithSelection(selectedLabels: List<LabelBo>?) {
        val intent = Intent(this, SettingActivity::class.java)
        selectedLabels?.let {
            if (ListUtils.isNotEmpty(it)) {
                intent.putExtra(EXTRA_SELECTED_DATA, it.toTypedArray<Parcelable>())
            }
        }

        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Returns early when nothing was loaded or nothing was preselected, keeping the flags as
     * received. Otherwise every label in every type is set selected exactly when preselectedLabels
     * contains it by LabelBo equality. Example: with A and B preselected, types holding A, C and B
     * give A true, C false and B true.
     */
    private fun markSelectedLabels(list: List<LabelTypeBo>?) {
        if (list == null || list.isEmpty()) {
            return
        }
        if (preselectedLabels.isEmpty()) {
            return
        }
        val list1 = mutableListOf<LabelBo>()
        for (labelTypeBo in list) {
            list1.addAll(labelTypeBo.labelList)
        }
        for (labelBo in list1) {
            val result = preselectedLabels.contains(labelBo)
            Log.d("DellDell", "result = $result")
            labelBo.isSelected = result
        }
    }

}
