/*
 * Binds the attitude picker row by row: each icon loads its selected or normal URL, and a divider
 * follows every item except the last.
 */
package com.cyvaza.aichat.ui.activity.group.adapter

import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.aichat.data.bo.group.AttitudeSetBo
import com.cyvaza.common.base.adapter.BaseSimpleAdapter
import com.wetoo.aichat.R

import unnamed.loadImageSimple
import unnamed.setGone
import unnamed.setVisible

class GroupMsgAttitudeAdapter(data: MutableList<AttitudeSetBo>, recyclerView: RecyclerView) :
    BaseSimpleAdapter<AttitudeSetBo>(R.layout.adapter_item_group_chat_attitude_layout, data, recyclerView) {


    override fun convert(helper: BaseViewHolder, item: AttitudeSetBo) {

        val icon = helper.getView<ImageView>(R.id.iconIv)
        if (item.isSelected()) {
            icon.loadImageSimple(item.iconSelectUrl)
        } else {
            icon.loadImageSimple(item.iconNormalUrl)
        }

        val iconLine = helper.getView<ImageView>(R.id.iconLineIv)
        // The position comes from indexOf, which finds the first equal item. With 3 items, the one
        // at index 2 gives 2+1 == 3, so its divider is hidden.
        if (data.indexOf(item) + 1 == data.size) {
            iconLine.setGone()
        } else {
            iconLine.setVisible()
        }
    }
}
