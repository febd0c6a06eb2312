/*
 * Uses the same single-text binding as the LabelBo big-label adapter, but for plain strings, drawn
 * with the dialog user-label item layout from a non-null list.
 */
package com.cyvaza.aichat.ui.activity.mine.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.common.base.adapter.BaseSimpleAdapter
import com.wetoo.aichat.R

class ShowMarsBigLabelAdapter2(data: List<String>): BaseSimpleAdapter<String>(R.layout.adapter_item_show_dialog_user_label_item, data) {

    override fun convert(helper: BaseViewHolder, item: String) {
        val textView = helper.getView<TextView>(R.id.labelTextTv)
       textView.text = item
    }
}
