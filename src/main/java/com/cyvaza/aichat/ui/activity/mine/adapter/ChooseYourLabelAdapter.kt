/*
 * Shows one row per label category, each holding its own nested ItemLabelAdapter for that
 * category's labels, plus a toggle that expands or collapses the row. A fresh nested adapter is
 * built on every bind with the category and the full category list, and the current selectListener
 * is handed to it. So set the listener before rows are bound; rows already bound keep the older
 * listener until they rebind. getSelectedLabels reads the selection state straight from the label
 * objects that the nested adapters toggle.
 */
package com.cyvaza.aichat.ui.activity.mine.adapter

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.aichat.data.bo.label.LabelBo
import com.cyvaza.aichat.data.bo.label.LabelTypeBo
import com.cyvaza.common.base.adapter.BaseSimpleAdapter
import com.wetoo.aichat.R
import unnamed.setCompoundDrawablesRes
import unnamed.setGone
import unnamed.setOnQuickClickListener
import unnamed.setVisible

class ChooseYourLabelAdapter(data: MutableList<LabelTypeBo>) :
    BaseSimpleAdapter<LabelTypeBo>(R.layout.adapter_item_choose_your_label_layout, data) {


    /**
     * Called with the category's lcyId and the label whose selection just flipped.
     */
    @JvmField
    var selectListener: ((Long, LabelBo) -> Unit)? = null
    override fun convert(helper: BaseViewHolder, item: LabelTypeBo) {
        helper.getView<TextView>(R.id.labelTypeTextTv).text = item.getLabelTypeText()
        val lookMoreTv = helper.getView<TextView>(R.id.lookMoreTv)
        val itemRecyclerView = helper.getView<RecyclerView>(R.id.itemRecyclerView)
        val drawableRes =
            if (item.isOpen) R.drawable.choose_label_up_ic else R.drawable.choose_label_down_ic
        lookMoreTv.setCompoundDrawablesRes(right = drawableRes)
        val itemLabelAdapter = ItemLabelAdapter(item, data)
        itemRecyclerView.adapter = itemLabelAdapter
        itemLabelAdapter.setSelectListener(selectListener)
        // Flipping isOpen and rebinding only this row redraws its arrow and nested list; the row
        // is located by its index in data.
        lookMoreTv.setOnQuickClickListener {
            item.isOpen = !item.isOpen
            notifyItemChanged(data.indexOf(item))
        }
        if (item.isShowMore())
            lookMoreTv.setVisible()
        else
            lookMoreTv.setGone()
    }


    fun getSelectedLabels(): List<LabelBo> {
        // Collects selected labels category by category, keeping list order; a null or empty data
        // list returns an empty list.
        val selectedLabels = ArrayList<LabelBo>()

        // 遍历所有的 LabelTypeBo
        if (!data.isNullOrEmpty()) for (item in data!!) {
            // 获取每个 LabelTypeBo 的 LabelBo 数组
            val labelList = item.labelList

            // 遍历 LabelBo 数组，检查每个标签是否被选中
            selectedLabels.addAll(labelList.filter { it.isSelected })
        }
        return selectedLabels
    }


    public fun setSelectListener(listener: ((Long, LabelBo) -> Unit)?) {
        this.selectListener = listener
    }

}
