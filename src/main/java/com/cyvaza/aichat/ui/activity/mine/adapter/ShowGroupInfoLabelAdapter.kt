/*
 * Shows group label strings in labelTextTv, and setLabels caps how many are shown at MAX_ITEMS.
 */
package com.cyvaza.aichat.ui.activity.mine.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.common.base.adapter.BaseSimpleAdapter
import com.wetoo.aichat.R

import unnamed.ListUtils

class ShowGroupInfoLabelAdapter(list: List<String>? = null): BaseSimpleAdapter<String>(R.layout.adapter_item_show_group_label_layout, list){


    override fun convert(helper: BaseViewHolder, item: String) {
        val txt = helper.getView<TextView>(R.id.labelTextTv)
        txt.text = item
    }

    companion object {
        private const val MAX_ITEMS = 4
    }

    fun setLabels(list: List<String>?) {
        // A list of six labels becomes its first four; a list of four or fewer, an empty list or
        // null is passed to setNewData unchanged.
        if (ListUtils.isNotEmpty(list) && list!!.size > MAX_ITEMS) {
            setNewData(list.subList(0, MAX_ITEMS))
        } else {
            setNewData(list)
        }
    }
}
