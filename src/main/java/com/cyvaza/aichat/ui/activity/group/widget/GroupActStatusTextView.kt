/*
 * Renders a group activity's status as a pill-shaped label. Its background, text color, leading
 * icon and click behavior depend on whether the activity has stopped and whether the user follows
 * it.
 */
package com.cyvaza.aichat.ui.activity.group.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.cyvaza.aichat.data.bo.group.GroupActInfoBo
import com.wetoo.aichat.R
import unnamed.AppContext
import unnamed.setCompoundDrawablesRes
import unnamed.setOnQuickClickListener

class GroupActStatusTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    fun bind(actData: GroupActInfoBo, onClickListener: OnActClickListener) {
        // A stopped activity takes priority over the follow state. An empty click handler replaces
        // any listener left from an earlier bind, so a reused view stops reporting clicks.
        if (actData.isStoped()) {
            setBackgroundResource(R.drawable.shape_e5e5e5_radius_15)
            setTextColor(AppContext.getColor(R.color.color767676))
            setCompoundDrawablesRes(0)
            setText("已结束")
            setOnQuickClickListener { }
        } else {
            setText("感兴趣")
            // Followed and unfollowed states share the same label and both forward clicks; only
            // the styling and icon tell them apart.
            if (actData.isFollowed()) {
                setBackgroundResource(R.drawable.shape_e5e5e5_radius_15)
                setTextColor(AppContext.getColor(R.color.color767676))
                setCompoundDrawablesRes(R.drawable.group_act_dag_ic)
                setOnQuickClickListener { onClickListener.onClick(actData) }
            } else {
                setBackgroundResource(R.drawable.shape_border_0486fa_a6_radius_15)
                setTextColor(AppContext.getColor(R.color.color0486FA))
                setCompoundDrawablesRes(R.drawable.ic_group_act_xingx)
                setOnQuickClickListener { onClickListener.onClick(actData) }
            }
        }
    }

    fun interface OnActClickListener {
        fun onClick(actData: GroupActInfoBo)
    }
}
