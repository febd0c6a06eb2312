/*
 * Renders a user's wanted labels, one LabelBo contentText per row in the want-label layout, with
 * an optional initial list handed to the base class.
 */
package com.cyvaza.aichat.ui.activity.mine.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.aichat.data.bo.label.LabelBo
import com.cyvaza.common.base.adapter.BaseSimpleAdapter
import com.wetoo.aichat.R

class ShowUserWantLabelAdapter(list: List<LabelBo>? = null): BaseSimpleAdapter<LabelBo>(R.layout.adapter_item_want_label_layout, list) {


    override fun convert(helper: BaseViewHolder, item: LabelBo) {
        val txt = helper.getView<TextView>(R.id.labelTextTv)
        txt.text = item.contentText
    }
}
