/*
 * Binds skill tiles, each showing an icon loaded from iconUrl and a name, and sets horizontal
 * margins by treating items as rows of three. The column is the item's index in data modulo 3: the
 * first column gets edgeMargin on the left, the last gets it on the right, and every inner side
 * gets spacing. For example, index 4 gives 4 % 3 = 1, so that tile gets spacing on both sides.
 */
package com.cyvaza.aichat.ui.activity.mine.adapter

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.aichat.data.bo.task.SkillBo
import com.cyvaza.common.base.adapter.BaseSimpleAdapter
import com.wetoo.aichat.R
import unnamed.ImageLoader2
import unnamed.ListUtils

class GroupUpSkillAdapter(
    datas: MutableList<SkillBo>? = null,
    recyclerView: RecyclerView? = null,
) : BaseSimpleAdapter<SkillBo>(R.layout.adapter_item_group_up_skill_layout, datas, recyclerView) {
    /**
     * Outer margin for the first and last columns; it is 0 until the caller sets it, and it only
     * applies to tiles bound afterwards.
     */
    var edgeMargin: Int = 0
    val spacing: Int = ListUtils.dpToPx(3)
    override fun convert(helper: BaseViewHolder, item: SkillBo) {

        val pin = data.indexOf(item)
        val iconBo = helper.getView<ImageView>(R.id.skillIconIv)
        ImageLoader2.loadImageSimple(iconBo, item.iconUrl)
        helper.getView<TextView>(R.id.skillNameTv).text = item.showNameText
        val layoutParams =
            helper.getView<LinearLayout>(R.id.contentLayout).layoutParams as FrameLayout.LayoutParams
        when (pin % 3) {
            0 -> {
                layoutParams.leftMargin = edgeMargin // 左边边距
                layoutParams.rightMargin = spacing
            }

            1 -> {
                layoutParams.leftMargin = spacing
                layoutParams.rightMargin = spacing
            }

            2 -> {
                layoutParams.leftMargin = spacing
                layoutParams.rightMargin = edgeMargin // 右边边距
            }
        }
        // Assigning the params back makes the view take the new margins.
        helper.getView<LinearLayout>(R.id.contentLayout).layoutParams = layoutParams
    }
}
