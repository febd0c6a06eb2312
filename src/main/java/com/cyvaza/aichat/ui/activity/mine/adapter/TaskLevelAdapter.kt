/*
 * Binds task-level reward items into a three-column grid. Each cell shows the level text, the
 * reward image, the reward name and a status button. The button's background and text color follow
 * the item's allow and get flags. Long presses on the image reach an externally set listener only
 * for items with isShowTips, and the button is registered as a child click target for the base
 * adapter. Each bind recomputes cell width and side margins from the item's position in data, so
 * the outer columns get a 6dp edge inset.
 */
package com.cyvaza.aichat.ui.activity.mine.adapter

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.aichat.data.bo.task.TaskWitBo
import com.cyvaza.aichat.widget.TaskLongPressImageView
import com.cyvaza.common.base.adapter.BaseSimpleAdapter
import com.wetoo.aichat.R

import unnamed.DensityUtils
import unnamed.ScreenUtils
import unnamed.AppContext
import unnamed.loadImageSimple

class TaskLevelAdapter(list: MutableList<TaskWitBo>? = null,
                       view: RecyclerView? = null) : BaseSimpleAdapter<TaskWitBo>(R.layout.adapter_item_task_level_layout,
    list, view) {

    /**
     * Computed once at construction with integer division; for example, a 1080px screen gives
     * 360px per column.
     */
    private val columnWidth: Int = ScreenUtils.getScreenWidth() / 3

    /**
     * Set by the host; while null, long presses on tip-enabled images do nothing.
     */
    var longPressListener: ItemLongPressListener? = null

    override fun convert(helper: BaseViewHolder, item: TaskWitBo) {
        // The position comes from searching data rather than from the holder, and it is used only
        // for the column arithmetic below.
        val index = data.indexOf(item)
        helper.setText(R.id.indexTextTv, item.levelNumText)
        val rewardIconIv = helper.getView<TaskLongPressImageView>(R.id.rewardIconIv)
        rewardIconIv.loadImageSimple(item.image)
        // Assigning null when isShowTips is false clears a callback left on a recycled view by an
        // earlier item.
        rewardIconIv.onLongPressCallback = (if (item.isShowTips) object : TaskLongPressImageView.LongPressCallback {
            override fun onLongPress(view: TaskLongPressImageView) {
                longPressListener?.onLongPress(item, view)
            }

            override fun onCancel() {
                longPressListener?.onCancel()
            }

        } else null)
        val rewardNumTv = helper.getView<TextView>(R.id.rewardNumTv)
        rewardNumTv.text = item.name.toString()
        val btnStatusTv = helper.getView<TextView>(R.id.btnStatusTv)
        btnStatusTv.text = item.btnTextByStatus
        // Text color is set in every branch so a recycled button never keeps the previous item's
        // color.
        val bgRes: Int = when {
            item.isAllowGet -> {
                when {
                    item.isGet -> {
                        btnStatusTv.setTextColor(AppContext.getColor(R.color.white))
                        R.drawable.shape_cbcbcb_12
                    }
                    else -> {
                        btnStatusTv.setTextColor(AppContext.getColor(R.color.white))
                        R.drawable.shape_border_5f6a7d_radius_100
                    }
                }
            }
            else -> {
                btnStatusTv.setTextColor(AppContext.getColor(R.color.color767676))
                R.drawable.shape_border_f3f3f3_radius_100
            }
        }
        btnStatusTv.setBackgroundResource(bgRes)
        helper.addOnClickListener(R.id.btnStatusTv)

        val contentLayout: FrameLayout = helper.getView(R.id.contentLayout)
        val contentParams = contentLayout.layoutParams as ViewGroup.MarginLayoutParams
        // Every column's width shrinks by 12dp, and only the outer columns get a 6dp margin; for
        // example, index 4 gives rm 1 (no margins) and index 5 gives rm 2 (right margin).
        val rm = index % 3
        when (rm) {
            0 -> {
                contentParams.width = columnWidth - DensityUtils.dp2px(12)
                contentParams.leftMargin = DensityUtils.dp2px(6)
                contentParams.rightMargin = 0
            }
            1 -> {
                contentParams.width = columnWidth - DensityUtils.dp2px(12)
                contentParams.leftMargin = 0
                contentParams.rightMargin = 0
            }
            2 -> {
                contentParams.width = columnWidth - DensityUtils.dp2px(12)
                contentParams.leftMargin = 0
                contentParams.rightMargin = DensityUtils.dp2px(6)
            }
        }
        contentLayout.layoutParams = contentParams
    }

    /**
     * Both callbacks come from the image's LongPressCallback, and onLongPress carries the bound
     * item together with its image view.
     */
    interface ItemLongPressListener {
        fun onLongPress(item: TaskWitBo, view: TaskLongPressImageView)
        fun onCancel()
    }
}
