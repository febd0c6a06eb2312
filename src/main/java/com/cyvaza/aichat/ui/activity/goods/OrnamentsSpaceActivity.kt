/*
 * Shows the user's ornaments in a four-column grid using the list base class and
 * OrnamentsSpaceViewModel. initView builds the adapter, binds it to the swipe-refresh layout,
 * starts the first refresh and then registers a data observer. When the data changes, the observer
 * reports the first unread item as read. onDestroy unregisters that observer. Tapping a cell opens
 * a detail dialog for that item.
 */
package com.cyvaza.aichat.ui.activity.goods

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyvaza.aichat.data.bo.goods.OrnamentsBo
import com.cyvaza.common.base.adapter.SimpleAdapter
import com.cyvaza.xuecheng.common.base.list.BaseListActivity
import com.wetoo.aichat.R

import kotlinx.android.synthetic.main.activity_ornameents_space_layout.*

import unnamed.StatusBarUtils
import unnamed.OrnamentsDetailDialog
import unnamed.dp2px
import unnamed.getScreenWidth
import unnamed.addSpaceDecoration
import unnamed.loadImageSimple
import unnamed.setupSimpleAdapter
import unnamed.setGone
import unnamed.setVisible

class OrnamentsSpaceActivity : BaseListActivity<OrnamentsBo, OrnamentsSpaceViewModel>() {

    private var adapter: SimpleAdapter<OrnamentsBo>? = null

    override fun getContentLayoutId(): Int {
        return R.layout.activity_ornameents_space_layout
    }

    override fun getViewModelClass(): Class<OrnamentsSpaceViewModel> {
        return OrnamentsSpaceViewModel::class.java
    }

    override fun initData(savedInstanceState: Bundle?) {
        StatusBarUtils.setStatusBar(this, true)
    }

    /**
     * Only onChanged is overridden, so only full data-set change notifications lead to a report.
     * Each report covers just the first item with isRead == 0.
     */
    private val dataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            //上报第一个未读道具已读
            val emptyList = adapter?.data?.filter { it.isRead == 0 }
            emptyList?.getOrNull(0)?.let {
                viewModel.reportPropsBackpackRead(it.bpkId)
            }
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, OrnamentsSpaceActivity::class.java))
        }
    }

    override fun initView() {
        recyclerView.layoutManager = GridLayoutManager(this, 4)
        recyclerView.addSpaceDecoration(R.dimen.spacing_4, R.dimen.spacing_15)

        // Each icon is a quarter of the screen width after 87dp is taken away. For example, at
        // 1080px wide and 3x density, 87dp is 261px, so (1080 - 261) / 4 = 204px, with integer
        // division.
        val iconSize = (getScreenWidth() - dp2px(this, 87f)) / 4
        val dataList = mutableListOf<OrnamentsBo>()
        adapter = recyclerView.setupSimpleAdapter(R.layout.adapter_item_ornament_layout, dataList) {
            itemBindListener = { holder, item ->

                val textToSetNotBlank = item.getXNumText()

                holder.getView<TextView>(R.id.numTv).run {
                    // The count text is always set, but it is shown only when isShowNum() is true
                    // and is removed from layout otherwise.
                    text = textToSetNotBlank
                    if (item.isShowNum()) setVisible() else setGone()
                }

                val iconUrlToSetNotBlank = item.getIconThumbUrl()

                holder.getView<ImageView>(R.id.iconIv).run {
                    loadImageSimple(iconUrlToSetNotBlank)
                }

                holder.setText(R.id.nameTv, item.getNameText())

                holder.getView<RelativeLayout>(R.id.iconLayout).updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    // Only the height is set, so icons stay square-ish while the grid column
                    // decides the width.
                    height = iconSize
                }
            }
        }

        adapter?.setEmptyView(R.layout.msv_empty_view_timeline, recyclerView)
        adapter?.setOnItemClickListener { _, _, position ->
            val item = adapter?.getItem(position)
            showDetail(item)
        }
        bindListView(recyclerView, adapter, swipeRefreshLayout)
        refreshList(true, null)

        // Registered after the adapter exists and after the first refresh is started. It must be
        // paired with the unregister in onDestroy.
        adapter?.registerAdapterDataObserver(dataObserver)
    }

    fun showDetail(orn: OrnamentsBo?) {
        OrnamentsDetailDialog(this, orn).apply { show() }
    }

    override fun onDestroy() {
        super.onDestroy()
        adapter?.unregisterAdapterDataObserver(dataObserver)
    }
}
