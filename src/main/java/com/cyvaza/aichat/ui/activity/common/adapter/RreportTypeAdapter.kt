/*
 * Shows report types as a single-choice list: tapping a row (hooked up in init) runs selectItem,
 * which clears isSelected on every item, sets it on the tapped one, redraws the rows and hands
 * that item to the listener if one is set. convert binds each item's name to the text view and its
 * flag to the icon's selected state.
 */
package com.cyvaza.aichat.ui.activity.common.adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.aichat.data.bo.share.ReportTypeBo
import com.cyvaza.common.base.adapter.BaseSimpleAdapter
import com.wetoo.aichat.R

class RreportTypeAdapter : BaseSimpleAdapter<ReportTypeBo>(R.layout.adapter_item_report_type_select_layout) {

    private var itemSelectListener: ((ReportTypeBo) -> Unit)? = null

    fun selectItem(position: Int) {
        this.data?.forEach {
            it.isSelected = false
        }
        // position must be a valid index into data, or this lookup throws.
        val bo = this.data[position]
        bo.isSelected = true
        // Redraws every row so the previously selected icon is cleared as well.
        notifyDataSetChanged()
        notifySelected(bo)
    }

    override fun convert(helper: BaseViewHolder, item: ReportTypeBo) {
        helper.getView<TextView>(R.id.contentTextTv).let {
            helper.getView<ImageView>(R.id.selectIconIv).isSelected = item.isSelected
            it.text = item.name
        }
    }

    fun setItemSelectListener(itemSelectListener: ((ReportTypeBo) -> Unit)?) {
        this.itemSelectListener = itemSelectListener
    }

    init {
        setOnItemClickListener { _, _, position ->
            selectItem(position)
        }
    }

    private fun notifySelected(bo: ReportTypeBo) {
        itemSelectListener?.invoke(bo)
    }

    fun replaceItems(list: MutableList<ReportTypeBo>?) {
        this.setNewData(list)
    }
}
