/*
 * A focusable, full-width PopupWindow whose content is a single padded TextView built inside the
 * constructor call. A null or empty text shows a placeholder instead.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

/**
 * The group notice (公示) shown under the notice bar; a tap outside closes it.
 */
class NoticeDialog(context: Context, text: String?) : PopupWindow(
    TextView(context).apply {
        this.text = if (text.isNullOrEmpty()) "暂无公示" else text
        setTextColor(Color.parseColor("#333333"))
        setBackgroundColor(Color.WHITE)
        val padding = 16.dpToPx()
        setPadding(padding, padding, padding, padding)
    },
    ViewGroup.LayoutParams.MATCH_PARENT,
    ViewGroup.LayoutParams.WRAP_CONTENT,
    true
) {
    init {
        isOutsideTouchable = true
        // The transparent background lets outside touches dismiss it on older platform versions.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun show(anchor: View) {
        // Opens under the anchor, aligned to its left edge.
        showAsDropDown(anchor)
    }
}
