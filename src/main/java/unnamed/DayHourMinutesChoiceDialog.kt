/*
 * The dialog's init wires up a DayHourMinutesChoiceLayout from the inflated layout. The listener
 * is set before the initial time, and both buttons use setOnQuickClickListener.
 */
package unnamed

import android.content.Context
import android.widget.TextView
import com.cyvaza.aichat.widget.DayHourMinutesChoiceLayout
import com.cyvaza.common.base.BaseBottomDialog
import com.wetoo.aichat.R

/**
 * Bottom sheet with the year/month/day/hour/minute wheels, opened at initTime. The confirm button
 * reports the chosen moment to listener and closes; cancel only closes.
 */
class DayHourMinutesChoiceDialog(
    context: Context,
    listener: DayHourMinutesChoiceLayout.OnChoiceDayHourMinutesListener,
    initTime: Long
) : BaseBottomDialog(context) {

    init {
        val choiceLayout = findViewById<DayHourMinutesChoiceLayout>(R.id.dayHourMinutesChoiceLayout)
        choiceLayout.onChoiceDayHourMinutesListener = listener
        choiceLayout.setCurrentItem(initTime)
        findViewById<TextView>(R.id.btnConfirm).setOnQuickClickListener {
            // The time is emitted before dismiss, so the listener receives it while the wheels
            // still show that value; cancel emits nothing.
            choiceLayout.emitSelectedTime()
            dismiss()
        }
        findViewById<TextView>(R.id.btnCancel).setOnQuickClickListener {
            dismiss()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_day_hour_minutes_choice_layout
    }
}
