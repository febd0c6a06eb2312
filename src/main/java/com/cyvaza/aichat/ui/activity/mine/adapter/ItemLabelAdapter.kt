/*
 * Lists the labels of one category, lets a tap select or deselect a label, and draws selected
 * labels with a different background. Selection lives on each LabelBo itself. Before selecting,
 * the adapter passes every category it was given to LabelUtils.isSelectedMax, so the limit check
 * covers the whole set rather than this category alone. After each change it reports the category
 * id and label to selectListener and rebinds every item.
 */
package com.cyvaza.aichat.ui.activity.mine.adapter

import android.util.Log
import android.widget.FrameLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.aichat.data.bo.label.LabelBo
import com.cyvaza.aichat.data.bo.label.LabelTypeBo
import com.cyvaza.common.base.adapter.BaseSimpleAdapter
import com.wetoo.aichat.R
import unnamed.ActivityTracker
import unnamed.AppContext
import unnamed.LabelUtils
import unnamed.ToastUtils

class ItemLabelAdapter(labelTest: LabelTypeBo, list: List<LabelTypeBo>) :
    BaseSimpleAdapter<LabelBo>(R.layout.adapter_item_user_choose_label_layout, labelTest.getDatas()) {

    val labelType: LabelTypeBo
    private val spacing: Int = AppContext.getDimenPx(R.dimen.spacing_5)
    /**
     * Every category on the screen, not just labelType; used only for the selection-limit check.
     */
    private val allLabelTypes: List<LabelTypeBo>

    @JvmField
    var selectListener: ((Long, LabelBo) -> Unit)? = null

    init {
        this.labelType = labelTest
        this.allLabelTypes = list
        // Each tap reports this adapter's category id together with the tapped position.
        setOnItemClickListener { _, view, position -> toggleSelection(labelType.lcyId, position) }
    }

    override fun convert(helper: BaseViewHolder, item: LabelBo) {
        val contentTextTv = helper.getView<TextView>(R.id.contentTextTv)
        contentTextTv.text = item.contentText
        contentTextTv.setBackgroundResource(
            if (item.isSelected) R.drawable.shape_border_fc4bbc_radius_6_fill_552443 else R.drawable.shape_border_6d76ff_radius_6_fill_313179
        )
        applyItemMargins(helper, item)
    }


    private fun applyItemMargins(holder: BaseViewHolder, item: LabelBo) {
        val pin = data.indexOf(item)
        val contentTextTv = holder.getView<TextView>(R.id.contentTextTv)
        val layoutParams =
            contentTextTv.layoutParams as FrameLayout.LayoutParams
        // Same three-column rule as the skill grid, but outer edges get 0 and inner sides get
        // spacing_5; index 5 gives 5 % 3 = 2, so that label gets spacing on the left and none on
        // the right.
        when (pin % 3) {
            0 -> {
                layoutParams.leftMargin = 0 // 左边边距
                layoutParams.rightMargin = spacing
            }

            1 -> {
                layoutParams.leftMargin = spacing
                layoutParams.rightMargin = spacing
            }

            2 -> {
                layoutParams.leftMargin = spacing
                layoutParams.rightMargin = 0 // 右边边距
            }
        }
        contentTextTv.layoutParams = layoutParams
    }


    fun setSelectListener(listener: ((Long, LabelBo) -> Unit)?) {
        this.selectListener = listener
    }

    private fun toggleSelection(lcyId: Long, position: Int) {
        val labelBo = data[position]
        val isSelectedMax = LabelUtils.isSelectedMax(allLabelTypes)
        val isSelected = labelBo.isSelected
        Log.d("DellDell", "isSelectedMax = $isSelectedMax, isSelected = $isSelected")
        // Only new selections are blocked at the limit, so a selected label can still be
        // deselected; the toast appears only if there is a top activity.
        if (!isSelected && isSelectedMax) {
            ActivityTracker.topActivityRef?.let {
                ToastUtils.showToast(it, "最多选择20个标签")
            }
            Log.d("DellDell", "已选择20个标签")
            return
        }

        // The listener is called after the flip, so it sees the new isSelected value; the whole
        // list is then rebound so the backgrounds match.
        labelBo.isSelected = !labelBo.isSelected
        selectListener?.invoke(lcyId, labelBo)
        notifyDataSetChanged()
    }

}
