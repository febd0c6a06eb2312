/*
 * Small white centered label whose rounded background color depends on whether the member is the
 * group master.
 */
package com.cyvaza.aichat.ui.activity.group.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.cyvaza.aichat.data.bo.group.GroupMemberInfoBo

/**
 * 头像下的基地角色标签：基地主 / 管理者，其他成员或无成员信息时隐藏。
 */
class GroupMemberRoleLabelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    init {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f)
    }

    fun setData(memberInfo: GroupMemberInfoBo?) {
        // A null member or an empty roleTagText hides the label and returns before any background
        // is made.
        val text = memberInfo?.roleTagText ?: ""
        if (text.isEmpty()) {
            visibility = GONE
            return
        }
        visibility = VISIBLE
        this.text = text
        background = GradientDrawable().apply {
            cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, resources.displayMetrics)
            // The !! holds because the empty-text check above already returned for a null
            // memberInfo. Corners are 4dp converted to pixels for the current display, and the
            // master gets one fill color while every other role gets the other.
            setColor(if (memberInfo!!.isGroupMaster()) Color.parseColor("#FF8357") else Color.parseColor("#00D8C5"))
        }
    }
}
