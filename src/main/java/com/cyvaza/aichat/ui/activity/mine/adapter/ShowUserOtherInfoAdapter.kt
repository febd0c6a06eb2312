/*
 * Displays extra profile info strings, and setInfoItems keeps at most MAX_COUNT of them.
 */
package com.cyvaza.aichat.ui.activity.mine.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.common.base.adapter.BaseSimpleAdapter
import com.wetoo.aichat.R

import unnamed.ListUtils

class ShowUserOtherInfoAdapter(list: List<String>? = null): BaseSimpleAdapter<String>(R.layout.adapter_item_show_user_other_info_layout, list) {

    override fun convert(helper: BaseViewHolder, item: String) {
        val txt = helper.getView<TextView>(R.id.labelTextTv)
        txt.text = item
    }

    companion object {
        private const val MAX_COUNT = 3
    }

    fun setInfoItems(list: List<String>?) {
        // With five entries the first three are kept; a list of exactly three also takes this
        // branch and yields the same three, while shorter, empty or null lists go through
        // unchanged.
        if (ListUtils.isNotEmpty(list) && list!!.size >= MAX_COUNT) {
            setNewData(list.subList(0, MAX_COUNT))
        } else {
            setNewData(list)
        }
    }
}
