/*
 * Keeps optional minimum and maximum days, tests dates against them, and picks tube drawables for
 * days beside each limit. setMinDate and setMaxDate convert a Calendar to a CalendarDay, then
 * validateRange throws unless min is strictly before max. Assigning the properties directly skips
 * that check.
 */
package unnamed

import com.wetoo.aichat.R
import java.util.Calendar

class DateRangeSelector {

    var minDate: CalendarDay? = null
    var maxDate: CalendarDay? = null

    fun isNotBeforeMin(from: Calendar): Boolean {
        // A null minDate means there is no lower limit, so every date passes.
        return minDate == null || !isBeforeMin(from.startOfDay().toCalendarDay())
    }

    fun isNotAfterMax(from: Calendar): Boolean {
        return maxDate == null || !isAfterMax(from.endOfDay().toCalendarDay())
    }

    val maxDateCalendar: Calendar?
        get() = maxDate?.calendar

    val minDateCalendar: Calendar?
        get() = minDate?.calendar

    fun getStyleForMaxRange(date: CalendarDay): Int {
        val calendar = date.calendar
        val isFullRange = calendar.weekStartIndex == calendar.weekEndIndex
        val result: Int
        when {
            date.day == 1 -> {
                result = R.drawable.ic_tube_start
            }
            // Needs maxDate set whenever the day is not the 1st. When maxDate is a month's last
            // day, day + 1 matches nothing, but the following day is the 1st and is caught above.
            date.day == maxDate!!.day + 1 && date.month == maxDate!!.month && date.year == maxDate!!.year -> {
                result = R.drawable.ic_tube_start
            }
            isFullRange -> {
                result = R.drawable.ic_tube_end
            }
            else -> {
                result = R.drawable.ic_tube_middle
            }
        }
        return result
    }

    fun getStyleForMinRange(date: CalendarDay): Int {
        val calendar = date.calendar
        val isFullRange = calendar.weekStartIndex == calendar.weekEndIndex
        val result: Int
        when {
            // Tested before day 1 here, unlike the max variant, so a 1st whose week indices are
            // equal gets the end piece.
            isFullRange -> {
                result = R.drawable.ic_tube_end
            }
            date.day == 1 -> {
                result = R.drawable.ic_tube_start
            }
            // When minDate is the 1st, day - 1 is 0 and nothing matches.
            date.day == minDate!!.day - 1 && date.month == minDate!!.month && date.year == minDate!!.year -> {
                result = R.drawable.ic_tube_end
            }
            else -> {
                result = R.drawable.ic_tube_middle
            }
        }
        return result
    }

    fun isAfterMax(date: CalendarDay?): Boolean {
        // The comparison is strict, so a date equal to maxDate is not after it.
        return date != null && maxDate != null && date > maxDate!!
    }

    fun isBeforeMin(date: CalendarDay?): Boolean {
        return date != null && minDate != null && date < minDate!!
    }

    fun setMaxDate(date: Calendar) {
        maxDate = date.toCalendarDay()
        validateRange()
    }

    fun setMinDate(date: Calendar) {
        minDate = date.toCalendarDay()
        validateRange()
    }

    fun validateRange() {
        if (minDate != null && maxDate != null) {
            // Equal limits are rejected as well, for example min and max on the same day.
            if (minDate!! >= maxDate!!) {
                throw IllegalStateException("Min date must be less than max date.")
            }
        }
    }
}
