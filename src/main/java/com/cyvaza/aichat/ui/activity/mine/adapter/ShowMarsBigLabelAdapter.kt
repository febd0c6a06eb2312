/*
 * Binds each LabelBo's contentText into labelTextTv of the big-label layout. The constructor
 * passes the non-null list straight to BaseSimpleAdapter.
 */
package com.cyvaza.aichat.ui.activity.mine.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.aichat.data.bo.label.LabelBo
import com.cyvaza.common.base.adapter.BaseSimpleAdapter
import com.wetoo.aichat.R

class ShowMarsBigLabelAdapter(data: List<LabelBo>): BaseSimpleAdapter<LabelBo>(R.layout.adapter_item_show_big_label_layout, data) {

    override fun convert(helper: BaseViewHolder, item: LabelBo) {
        val textView = helper.getView<TextView>(R.id.labelTextTv)
        val contentText = item.contentText
        textView.text = contentText
    }
}
