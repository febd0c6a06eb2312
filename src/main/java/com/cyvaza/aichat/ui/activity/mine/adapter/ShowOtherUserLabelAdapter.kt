/*
 * Lists another user's labels by their contentText. The constructor gives the base class only the
 * layout, then feeds the initial list through setLabels, so construction and later refreshes share
 * the same setNewData path.
 */
package com.cyvaza.aichat.ui.activity.mine.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.aichat.data.bo.label.LabelBo
import com.cyvaza.common.base.adapter.BaseSimpleAdapter
import com.wetoo.aichat.R

class ShowOtherUserLabelAdapter(list: List<LabelBo>? = null): BaseSimpleAdapter<LabelBo>(R.layout.adapter_item_show_other_user_label_layout){

    init {
        setLabels(list)
    }

    override fun convert(helper: BaseViewHolder, item: LabelBo) {
        val txt = helper.getView<TextView>(R.id.labelTextTv)
        txt.text = item.contentText
    }

    fun setLabels(list: List<LabelBo>?) {
        setNewData(list)
    }
}
