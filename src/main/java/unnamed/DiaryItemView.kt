/*
 * Inflates its layout into itself in init; setData then refills the two text views each time it is
 * called.
 */
package unnamed

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvaza.aichat.data.bo.friend.DiaryItemBo
import com.wetoo.aichat.R

/**
 * One entry of a find-friend diary timeline: when it happened, and what.
 */
class DiaryItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    init {
        inflate(context, R.layout.view_diary_item_layout, this)
    }

    fun setData(bo: DiaryItemBo) {
        // The time is formatted with CalendarUtils.formatDateSmart and the date-and-minute
        // pattern.
        findViewById<TextView>(R.id.diaryTimeTv).text = CalendarUtils.formatDateSmart(bo.time, CalendarUtils.dateMinutePattern)
        findViewById<TextView>(R.id.diaryTextTv).text = bo.text
    }
}
