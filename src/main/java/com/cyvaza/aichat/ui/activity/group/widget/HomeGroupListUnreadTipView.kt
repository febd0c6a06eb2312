/*
 * Styles itself once as a small centred white-on-red badge with rounded corners and 5dp side
 * padding, and setData then decides for each list item what the badge shows.
 */
package com.cyvaza.aichat.ui.activity.group.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.cyvaza.aichat.data.bo.group.GroupChatListItemBo

/**
 * 基地列表项的未读提示：有人@我时显示"[有人@我]"，否则显示未读数（99+），没有未读时隐藏。
 */
class HomeGroupListUnreadTipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    init {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, resources.displayMetrics).toInt()
        setPadding(padding, 0, padding, 0)
        background = GradientDrawable().apply {
            cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, resources.displayMetrics)
            setColor(Color.parseColor("#FF4D4F"))
        }
    }

    /**
     * Order matters: an item where someone @-mentioned me shows the label even if it also has
     * unread messages, and an unread count of zero or less hides the badge.
     */
    fun setData(itemBo: GroupChatListItemBo) {
        when {
            itemBo.hasAtMe() -> {
                visibility = VISIBLE
                text = "[有人@我]"
            }
            itemBo.unreadNum > 0 -> {
                visibility = VISIBLE
                // Counts above 99 are capped: 100 shows "99+", 42 shows "42".
                text = if (itemBo.unreadNum > 99) "99+" else itemBo.unreadNum.toString()
            }
            else -> visibility = GONE
        }
    }
}
