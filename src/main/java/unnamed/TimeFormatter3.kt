/*
 * Forwards every call to CalendarUtils, so formatting, time zone and locale all come from there.
 * Parameters named seconds take Unix seconds and those named millis take milliseconds; passing one
 * for the other moves the date by a factor of 1000.
 */
package unnamed

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * The date formatting of CalendarUtils under the name the data classes use.
 */
object TimeFormatter3 {
    /**
     * Pattern strings for formatTimestamp; DEFAULT_PATTERN includes seconds, while
     * FORMAT_PATTERN_DATE_TIME stops at minutes.
     */
    const val DEFAULT_PATTERN = "yyyy/MM/dd HH:mm:ss"
    const val FORMAT_PATTERN_DATE_TIME = "yyyy/MM/dd HH:mm"

    /**
     * The same SimpleDateFormat object that CalendarUtils.minuteFormat refers to. SimpleDateFormat
     * is not thread-safe, so using it from several threads at once can garble results.
     */
    @JvmField
    val minuteFormat: SimpleDateFormat = CalendarUtils.minuteFormat

    @JvmStatic
    fun formatTimestamp(seconds: Long, pattern: String): String = CalendarUtils.formatTimestamp(seconds, pattern)

    @JvmStatic
    fun formatDateAndTime(millis: Long): String = CalendarUtils.formatDateAndTime(millis)

    @JvmStatic
    fun formatDateWithTime(millis: Long): String = CalendarUtils.formatDateWithTime(millis)

    @JvmStatic
    fun formatRelativeTime(seconds: Long): String = CalendarUtils.formatRelativeTime(seconds)

    @JvmStatic
    fun formatChineseDate(seconds: Long): String = CalendarUtils.formatChineseDate(seconds)

    @JvmStatic
    fun isSameDay(a: Long, b: Long): Boolean = CalendarUtils.isSameDay(a, b)

    @JvmStatic
    fun isSameCalendarDay(a: Calendar, b: Calendar): Boolean = CalendarUtils.isSameCalendarDay(a, b)

    /**
     * field is a java.util.Calendar field constant, such as Calendar.HOUR_OF_DAY.
     */
    @JvmStatic
    fun withCalendarField(date: Date, field: Int, value: Int): Date = CalendarUtils.withCalendarField(date, field, value)

    @JvmStatic
    fun getShowVisitorTimelineTimeText(seconds: Long): String = CalendarUtils.getShowVisitorTimelineTimeText(seconds)

    @JvmStatic
    fun getShowVisitorTimelineDetailsText(seconds: Long): String = CalendarUtils.getShowVisitorTimelineDetailsText(seconds)
}
