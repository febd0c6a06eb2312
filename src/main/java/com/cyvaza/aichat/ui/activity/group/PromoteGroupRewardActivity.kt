/*
 * Shows an activity's reward rules as a table, with one header row of group level names above a
 * grid of values. start passes an ActRewardStatusBo in the intent. initView reads it back,
 * attaches a string adapter over ruleItems and adds a divider. bindRuleTable, run from initData,
 * needs both the data and the adapter from initView. It fills ruleTitleLayout and appends rows to
 * ruleItems in row-major order.
 */
package com.cyvaza.aichat.ui.activity.group

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvaza.aichat.data.bo.group.ActRewardStatusBo
import com.cyvaza.common.base.BaseLayoutActivity
import com.cyvaza.common.base.adapter.SimpleAdapter
import com.wetoo.aichat.R
import unnamed.AppContext
import unnamed.setupSimpleAdapter

/**
 * 活动奖励界面
 */
class PromoteGroupRewardActivity : BaseLayoutActivity() {

    /**
     * Both views are looked up with findViewById on every access rather than held in a field.
     */
    private val ruleRecyclerView: RecyclerView
        get() = findViewById(R.id.ruleRecyclerView)
    private val ruleTitleLayout: LinearLayout
        get() = findViewById(R.id.ruleTitleLayout)

    companion object {
        private val EXTRA_DATA_KEY = "param_data"

        fun start(context: Context, projectInfo: ActRewardStatusBo?) {
            // With no reward data nothing is launched.
            projectInfo?: return
            val intent = Intent(context, PromoteGroupRewardActivity::class.java)
            intent.putExtra(EXTRA_DATA_KEY, projectInfo)
            context.startActivity(intent)
        }
    }

    //入参
    private var rewardStatus: ActRewardStatusBo? = null

    private var ruleAdapter:SimpleAdapter<String>? = null
    private val ruleItems = mutableListOf<String>()

    override fun getContentLayoutId() = R.layout.activity_promote_group_reward_layout


    override fun initView() {
        // Null when the extra is absent, in which case bindRuleTable returns without building
        // anything.
        rewardStatus = intent.getParcelableExtra(EXTRA_DATA_KEY)

        ruleAdapter = ruleRecyclerView.setupSimpleAdapter(R.layout.adapter_item_promote_reward_rule_layout, ruleItems) {
            itemBindListener = { helper, item ->
                helper.getView<TextView>(R.id.contentTextTv).text = item
            }
        }
        val itemDecoration =
            DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL).apply {
                setDrawable(AppContext.getDrawable(R.drawable.shape_e7e9ed_line_height_38))
            }
        ruleRecyclerView.addItemDecoration(itemDecoration)
    }

    override fun initData(savedInstanceState: Bundle?) {
        bindRuleTable()
    }


    /**
     * Each cell takes weight 1, so the header cells share the title row's width equally.
     */
    private fun createRuleCell():TextView{
        val textLayoutParams =  LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        textLayoutParams.weight = 1f
        return TextView(this).apply {
            setTextColor(AppContext.getColor(R.color.color333A47))
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
            typeface = Typeface.DEFAULT_BOLD
            gravity = Gravity.CENTER
            layoutParams = textLayoutParams
        }
    }

    private fun bindRuleTable() {
        // A missing or empty level list leaves both the header and the grid empty.
        val groupLevels = rewardStatus?.groupLevelList?.takeIf { it.isNotEmpty() } ?: return
        val linearLayoutManager = ruleRecyclerView.layoutManager
        if (linearLayoutManager is GridLayoutManager){
            // One extra column holds the row label: with 3 levels the span is 4, so a label and
            // its 3 values fill one row and the 12 items form three rows.
            linearLayoutManager.spanCount = groupLevels.size + 1
        }

        //表头
        ruleTitleLayout.removeAllViews()

        // Blank cell above the label column, so each level name lines up over its column.
        createRuleCell().apply {  // 表头第一行空
            text = ""
        }.run(ruleTitleLayout::addView)

        groupLevels.forEach {
            createRuleCell().apply {
                text = it.name
            }.run(ruleTitleLayout::addView)
        }

        //表数据
        ruleItems.add("奖励倍数")
        groupLevels.forEach {
            ruleItems.add(it.num.toString())
        }

        ruleItems.add("获奖成员数")
        groupLevels.forEach {
            ruleItems.add(it.memberNum.toString())
        }

        ruleItems.add("贡献值")
        groupLevels.forEach {
            ruleItems.add(it.devoteText.toString())
        }

        // The adapter is notified only once, after all three rows have been appended.
        ruleAdapter?.notifyDataSetChanged()
    }
}
