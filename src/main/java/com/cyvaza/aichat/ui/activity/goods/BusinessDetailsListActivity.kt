/*
 * Shows a paged, pull-to-refresh list of transaction records. initView builds a simple adapter
 * whose item binder fills each row, attaches an empty view, and hands the list, adapter and swipe
 * layout to bindListView. initData asks for the first page with refreshList(true, null), and the
 * data comes from BusinessDetailsListViewModel.
 */
package com.cyvaza.aichat.ui.activity.goods

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.aichat.data.bo.goods.TransDetailsBo
import com.cyvaza.common.base.adapter.SimpleAdapter
import com.cyvaza.xuecheng.common.base.list.BaseListActivity
import com.wetoo.aichat.R
import kotlinx.android.synthetic.main.activity_business_details_list_layout.*
import unnamed.AppContext
import unnamed.setupSimpleAdapter

/**
 *  交易记录
 **/
class BusinessDetailsListActivity : BaseListActivity<TransDetailsBo, BusinessDetailsListViewModel>() {

    override fun getViewModelClass() = BusinessDetailsListViewModel::class.java

    override fun getContentLayoutId(): Int = R.layout.activity_business_details_list_layout

    override fun initData(savedInstanceState: Bundle?) {
        // The true flag requests a refresh, and on refresh the view model drops every paging
        // parameter before sending the request.
        refreshList(true, null)
    }

    override fun initView() {
        val adapter = recyclerView.setupSimpleAdapter(
            R.layout.adapter_item_business_desc_layout, arrayListOf(),
            AdapterSetup
        )
        // The adapter shows this placeholder layout when the list has no items, so an empty
        // history still shows something.
        adapter.setEmptyView(R.layout.msv_empty_view_timeline, recyclerView)
        bindListView(recyclerView, adapter,swipeRefreshLayout)
    }

    companion object {

        fun start(context: Context) {
            context.startActivity(Intent(context, BusinessDetailsListActivity::class.java))
        }

    }

    object AdapterSetup : Function1<SimpleAdapter<TransDetailsBo>, Unit> {
        override fun invoke(adapter: SimpleAdapter<TransDetailsBo>) {
            adapter.itemBindListener = ItemBinder
        }

        object ItemBinder : Function2<BaseViewHolder, TransDetailsBo, Unit> {

            override fun invoke(helper: BaseViewHolder, item: TransDetailsBo) {
                helper.setText(R.id.descTv, item.text)
                helper.getView<TextView>(R.id.moneyValueTv).apply {
                    this.text= item.moneyText
                    // moneyTextColorId is a color resource id that is resolved for each bound row,
                    // so each amount can carry its own color.
                    setTextColor(AppContext.getColor(item.moneyTextColorId))
                }

                helper.setText(R.id.dateTv, item.showDateText)
            }

        }
    }


}
