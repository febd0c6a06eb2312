/*
 * Shows each LabelBo's contentText in labelTextTv. Nothing is passed to the base constructor, so
 * the layout and data come from BaseSimpleAdapter defaults and later data calls.
 */
package com.cyvaza.aichat.ui.activity.mine.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.aichat.data.bo.label.LabelBo
import com.cyvaza.common.base.adapter.BaseSimpleAdapter
import com.wetoo.aichat.R

class ShowUserLabelAdapter : BaseSimpleAdapter<LabelBo>() {

    override fun convert(helper: BaseViewHolder, item: LabelBo) {
        val textView = helper.getView<TextView>(R.id.labelTextTv)
        val contentText = item.contentText
        textView.text = contentText
    }
}
