/*
 * Renders a reward-rules table: a header row of level names above a grid of three rows (required
 * contribution points, base reward multiplier, members who share), each row starting with a label
 * cell. setData stores the status and calls refreshRules. refreshRules sizes the grid to one
 * column per level plus a label column, rebuilds the header TextViews, and refills ruleItems row
 * by row. It then notifies the adapter. ruleItems is the list handed to the adapter at init, so it
 * is changed in place and never replaced.
 */
package com.cyvaza.aichat.ui.activity.group.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvaza.aichat.data.bo.group.ActRewardStatusBo
import com.cyvaza.common.base.adapter.SimpleAdapter
import com.wetoo.aichat.R
import unnamed.AppContext
import unnamed.ListUtils
import unnamed.ViewIds
import unnamed.setupSimpleAdapter

class GroupRewardNoStartLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {
    /**
     * Shared with ruleAdapter as its backing list; refreshRules clears and refills it.
     */
    private val ruleItems = mutableListOf<String>()
    private var ruleAdapter: SimpleAdapter<String>? = null

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.view_group_reward_no_start_layout, this)

        ruleAdapter = findViewById<RecyclerView>(ViewIds.ruleRecyclerView)
            .setupSimpleAdapter(R.layout.adapter_item_promote_reward_rule_layout2, ruleItems) {
                itemBindListener = { holder, item ->
                    holder.getView<TextView>(R.id.contentTextTv).let { view ->
                        view.text = item
                        // indexOf returns the first match, so a cell's position comes from its
                        // text rather than from the holder.
                        val i = data.indexOf(item)
                        // the label cell at the start of each row gets wider margins
                        (view.layoutParams as ViewGroup.MarginLayoutParams).run {
                            // Positions 0, 4 and 8 get 8dp margins; with three levels the span
                            // count is 4, so those are the row-label cells.
                            val dpToPx = ListUtils.dpToPx(if (i % 4 == 0) 8 else 2)
                            leftMargin = dpToPx
                            rightMargin = dpToPx
                            view.layoutParams = this
                        }
                    }
                }
            }


        // Draws the drawable as a horizontal divider between grid columns.
        findViewById<RecyclerView>(ViewIds.ruleRecyclerView).addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL).apply {
            setDrawable(AppContext.getDrawable(R.drawable.shape_e7e9ed_line_height_38))
        })
    }

    private var rewardStatus: ActRewardStatusBo? = null

    private fun getRuleTitleTextView(): TextView {
        return TextView(context).apply {
            setTextColor(AppContext.getColor(R.color.color333A47))
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
            typeface = Typeface.DEFAULT_BOLD
            gravity = Gravity.CENTER
            // A weight of 1 makes every header cell take an equal share of the row width, in step
            // with the equal grid columns.
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            ).apply {
                weight = 1f
            }
        }
    }

    fun refreshRules() {
        val groupLevelList = rewardStatus?.groupLevelList
        // A null status or an empty level list returns early, leaving the previous header and grid
        // as they were. Otherwise the span count becomes the level count plus one, for example 3
        // levels gives 4 columns.
        if (groupLevelList.isNullOrEmpty()) {
            return
        }

        (findViewById<RecyclerView>(ViewIds.ruleRecyclerView).layoutManager as? GridLayoutManager)?.spanCount = groupLevelList.size + 1

        findViewById<LinearLayout>(ViewIds.ruleTitleLayout).run {
            removeAllViews()
            getRuleTitleTextView().run {
                // A blank first header cell sits above the label column.
                text = ""
                addView(this)
            }
            groupLevelList.forEach { levelBo ->
                getRuleTitleTextView().run {
                    text = levelBo.name

                    this@GroupRewardNoStartLayout.findViewById<LinearLayout>(ViewIds.ruleTitleLayout).addView(this)
                }
            }
        }

        // Items fill the grid row by row; for example, 2 levels give 9 items in 3 rows of 3, each
        // row being a label followed by one value per level.
        ruleItems.clear()
        ruleItems.add("所需贡献积分")
        groupLevelList.forEach { levelBo ->
            ruleItems.add("${levelBo.devoteText}")
        }
        ruleItems.add("基地奖励倍数")
        groupLevelList.forEach { levelBo ->
            ruleItems.add("${levelBo.num}")
        }
        ruleItems.add("可参与分成的成员")
        groupLevelList.forEach { levelBo ->
            ruleItems.add("Top ${levelBo.memberNum}")
        }
        ruleAdapter?.notifyDataSetChanged()
    }

    fun setData(rewardStatus: ActRewardStatusBo?) {
        this.rewardStatus = rewardStatus
        refreshRules()
    }
}
