/*
 * Shows one attitude icon with its count text and sets the row's horizontal margins. The margin
 * side comes from a flag fixed at construction, so every row of one adapter gets the same margins.
 */
package com.cyvaza.aichat.ui.activity.group.adapter

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.aichat.data.bo.group.AttitudeSetBo
import com.cyvaza.common.base.adapter.BaseSimpleAdapter
import com.wetoo.aichat.R

import unnamed.loadImageSimple
import unnamed.dpToPx

class GroupMsgAttitudeShowAdapter(
    data: MutableList<AttitudeSetBo>,
    recyclerView: RecyclerView,
    private val overrideData: Boolean) :
    BaseSimpleAdapter<AttitudeSetBo>(R.layout.adapter_item_group_chat_attitude_show_layout, data, recyclerView) {

    /**
     * Returns the constructor flag, not anything about the item's position, so it is the same
     * answer for every row.
     */
    fun isFirstItem(): Boolean {
        return overrideData
    }

    override fun convert(helper: BaseViewHolder, item: AttitudeSetBo) {
        val icon = helper.getView<ImageView>(R.id.iconIv)
        val op = helper.getView<TextView>(R.id.numberTv)

        icon.loadImageSimple(item.iconShowUrl)
        op.text = item.getSelectNumText()
        val layout = helper.getView<LinearLayout>(R.id.attitudeItemLayout)
        // The existing params object is edited and then assigned back at the end, so the layout is
        // requested again with the new margins.
        val  params = layout.layoutParams as ViewGroup.MarginLayoutParams;//取控件当前的布局参数
        // True gives 0 left and 4dp right; false gives 4dp left and 0 right.
        if (isFirstItem()) {
            params.leftMargin = 0; //设置外边距
            params.rightMargin = 4.dpToPx()
        } else {
            params.leftMargin = 4.dpToPx(); //设置外边距
            params.rightMargin = 0
        }
        layout.layoutParams = params
    }
}
