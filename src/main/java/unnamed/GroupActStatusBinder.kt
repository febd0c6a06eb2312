/*
 * Styles an activity's status label and its background from the activity state, and wires the
 * label's click. It picks one of three cases in order: ended, already signed up, or open to sign
 * up. Each case sets the text, the text colour and the background drawable.
 */
package unnamed

import android.widget.FrameLayout
import android.widget.TextView
import com.cyvaza.aichat.data.bo.group.GroupActInfoBo
import com.cyvaza.aichat.ui.activity.group.widget.GroupActStatusTextView
import unnamed.setOnQuickClickListener
import unnamed.AppContext
import com.wetoo.aichat.R

object GroupActStatusBinder {

    fun bindActStatus(
        tv: TextView,
        layout: FrameLayout,
        actData: GroupActInfoBo,
        onClickListener: GroupActStatusTextView.OnActClickListener
    ) {
        // Ended is checked first, so an ended activity shows as ended even if the user had signed
        // up for it.
        if (actData.isStoped()) {
            layout.setBackgroundResource(R.drawable.shape_border_f4f5f8_radius_100)
            tv.setTextColor(AppContext.getColor(R.color.colorADB0B6))
            tv.setText("已结束")
            // Ended activities get a handler that does nothing, unlike the other two states, which
            // forward the click to onClickListener.
            tv.setOnQuickClickListener {
                // 已结束点击无反应
            }
        } else if (actData.isFollowed()) {
            tv.setText("已报名")
            layout.setBackgroundResource(R.drawable.shape_border_f4f5f8_radius_100)
            tv.setTextColor(AppContext.getColor(R.color.colorADB0B6))
            // The signed-up state still forwards clicks, so the caller decides what tapping a
            // signed-up activity does.
            tv.setOnQuickClickListener {
                onClickListener.onClick(actData)
            }
        } else {
            tv.setText("报名参加")
            // Only the open state uses the highlighted border and white text.
            layout.setBackgroundResource(R.drawable.shape_border_1cadff_radius_100)
            tv.setTextColor(AppContext.getColor(R.color.white))
            tv.setOnQuickClickListener {
                onClickListener.onClick(actData)
            }
        }
    }
}
