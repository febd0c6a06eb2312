/*
 * Binds each label's contentText into a text view and caps the list handed to the adapter at three
 * items, both at construction and whenever setLimitedData is called.
 */
package com.cyvaza.aichat.ui.activity.mine.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.aichat.data.bo.label.LabelBo
import com.cyvaza.common.base.adapter.BaseSimpleAdapter
import com.wetoo.aichat.R
import unnamed.ListUtils

class AiMatchShowUserWantLabelAdapter(datas: MutableList<LabelBo>? = null) :
    BaseSimpleAdapter<LabelBo>(R.layout.adapter_item_ai_match_want_label_layout, datas) {
    init {
        setLimitedData(datas)
    }


    override fun convert(helper: BaseViewHolder, item: LabelBo) {
        helper.getView<TextView>(R.id.labelTextTv).text = item.contentText
    }


    fun setLimitedData(data: MutableList<LabelBo>?) {
        if (ListUtils.isNotEmpty(data)) {
            // A list of five labels becomes subList(0, 3), a view of its first three items backed
            // by the caller's list; null, empty, or lists of up to two go through unchanged.
            if (data!!.size > 2) {
                this.setNewData(data.subList(0, 3))
                return
            }
        }
        setNewData(data)
    }


}
