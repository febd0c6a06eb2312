/*
 * Single-line grey 12sp text that shows members' nicknames joined with 、 and cuts long text with
 * an ellipsis at the end.
 */
package com.cyvaza.aichat.ui.activity.group.widget

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import com.cyvaza.aichat.data.bo.mars.MarsInfoBo

/**
 * 基地列表项的成员昵称：以"、"连接显示，没有成员时隐藏。
 */
class GroupListUserNameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    init {
        isSingleLine = true
        ellipsize = TextUtils.TruncateAt.END
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        setTextColor(Color.GRAY)
    }

    fun setUserList(list: List<MarsInfoBo>?) {
        // Empty nicknames are dropped. A null list, an empty list or one with only empty names
        // hides the view. For example, names A, "", B show as A、B.
        val names = list?.map { it.nickName }?.filter { it.isNotEmpty() } ?: emptyList()
        if (names.isEmpty()) {
            visibility = GONE
            return
        }
        visibility = VISIBLE
        text = names.joinToString("、")
    }
}
