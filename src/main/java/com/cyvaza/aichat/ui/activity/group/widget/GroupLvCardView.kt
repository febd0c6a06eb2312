/*
 * Text view that builds a short level summary from an ActRewardStatusBo as one string.
 */
package com.cyvaza.aichat.ui.activity.group.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import com.cyvaza.aichat.data.bo.group.ActRewardStatusBo

/**
 * 冲关页的基地等级卡片：当前等级与距下一级所需的券数。
 */
class GroupLvCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    init {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
    }

    fun setData(bo: ActRewardStatusBo) {
        // The level line always appears. Current-level data adds its name plus a second line with
        // devoteText and percentNum followed by %, and next-level data adds a line with its lv and
        // name. Each part is skipped when its data is null, so groupLevel 3 with neither yields
        // only the first line.
        val builder = StringBuilder("基地等级 Lv${bo.groupLevel}")
        val current = bo.getCurrrentGroupLevelData()
        if (current != null) {
            builder.append(" ").append(current.name).append("\n").append(current.devoteText)
                .append(" ").append(current.percentNum).append("%")
        }
        val next = bo.getNextGroupLevelData()
        if (next != null) {
            builder.append("\n下一级：Lv${next.lv} ${next.name}")
        }
        text = builder.toString()
    }
}
