/*
 * Renders a row of small label chips for a group list item. bindLabels clears labelContainer and
 * builds a list of GroupListLabelBo from the item. It hides this view when the list is empty, or
 * otherwise passes the list to addLabelViews, which adds one styled TextView per label. With my =
 * true the labels reflect live state (a mini-game or voice chat, and reward status). With my =
 * false they come from the group's school name and tag list. The type field picks the style: 1 for
 * a school chip, 2 for a reward chip and anything else for a plain chip.
 */
package com.cyvaza.aichat.ui.activity.group.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvaza.aichat.data.bo.group.GroupChatListItemBo
import com.cyvaza.aichat.data.bo.group.GroupListLabelBo
import com.wetoo.aichat.R
import unnamed.JsonUtils
import unnamed.setGone
import unnamed.setVisible

class HomeGroupListMyLabelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    init {
        inflate(context, R.layout.home_group_list_my_label_view, this)
    }

    private fun addLabelViews(list: List<GroupListLabelBo>) {
        list.forEach {
            // Type 1 is a school chip with an icon, capped at 113dp wide and cut to one line with
            // an ellipsis at the end.
            if (it.type == 1) {
                val tv = TextView(context)
                // Every chip is 18dp high through dpToPx and wraps its text width.
                val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, JsonUtils.dpToPx(18))
                tv.setBackgroundResource(R.drawable.shape_stroke_d1d4d9_corner_4)
                tv.setPadding(JsonUtils.dpToPx(6), 0, JsonUtils.dpToPx(5), 0)
                tv.gravity = Gravity.CENTER
                tv.setTextColor(resources.getColor(R.color.color333A47))
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
                tv.text = it.text
                tv.compoundDrawablePadding = JsonUtils.dpToPx(2)
                tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.school_ic,0,0,0)
                tv.maxWidth = JsonUtils.dpToPx(113)
                tv.setSingleLine()
                tv.ellipsize = TextUtils.TruncateAt.END
                findViewById<LinearLayout>(R.id.labelContainer).addView(tv, lp)
            } else if (it.type == 2) {
                val tv = TextView(context)
                val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, JsonUtils.dpToPx(18))
                tv.setBackgroundResource(R.drawable.shape_stroke_a76cff_corner_4)
                tv.setPadding(JsonUtils.dpToPx(6), 0, JsonUtils.dpToPx(5), 0)
                tv.gravity = Gravity.CENTER
                tv.setTextColor(resources.getColor(R.color.colorA76CFF))
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
                tv.compoundDrawablePadding = JsonUtils.dpToPx(2)
                tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_group_list_reward_icon,0,0,0)
                tv.text = it.text
                findViewById<LinearLayout>(R.id.labelContainer).addView(tv, lp)
            } else {
                val tv = TextView(context)
                val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, JsonUtils.dpToPx(18))
                tv.setBackgroundResource(R.drawable.shape_stroke_d1d4d9_corner_4)
                tv.setPadding(JsonUtils.dpToPx(6), 0, JsonUtils.dpToPx(5), 0)
                tv.gravity = Gravity.CENTER
                tv.setTextColor(resources.getColor(R.color.colorADB0B6))
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
                tv.text = it.text
                findViewById<LinearLayout>(R.id.labelContainer).addView(tv, lp)
            }
        }
    }

    fun bindLabels(itemBo: GroupChatListItemBo, my: Boolean = true) {
        // Clearing first stops chips from an earlier bind piling up when the view is reused.
        findViewById<LinearLayout>(R.id.labelContainer).removeAllViews()
        val list = mutableListOf<GroupListLabelBo>()
        if (my) {
            // At most one activity label is added, and a mini-game takes precedence over voice
            // chat.
            if (itemBo.hasMiniGame()) {
                list.add(GroupListLabelBo(0, "游戏中"))
            } else if (itemBo.isStartVoiceChat()) {
                list.add(GroupListLabelBo(0, "语聊中"))
            }
            // Checked on its own, so a row can show both an activity label and the reward chip.
            if (itemBo.isRewardStatus()) {
                list.add(GroupListLabelBo(2, text = "奖励开启"))
            }
        } else {
            // A null school or name becomes an empty string and adds no chip.
            val schoolName = itemBo.groupChatInfo.school?.name ?: ""
            if (!TextUtils.isEmpty(schoolName)) {
                list.add(GroupListLabelBo(1, schoolName))
            }
            val tagList = itemBo.groupChatInfo.tagList
            if (JsonUtils.isNotEmpty(tagList)) {
                // Each tag becomes a type-0 chip in list order, after the school chip.
                tagList?.forEach {
                    list.add(GroupListLabelBo(0, it))
                }
            }
        }
        // An empty list hides the whole view, so the row keeps no space for labels.
        if (list.isEmpty()) {
            this.setGone()
        } else {
            this.setVisible()
            addLabelViews(list)
        }
    }

}
