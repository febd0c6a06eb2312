/*
 * Formats epoch timestamps as display text and tests dates against days, weeks and ranges, using
 * the default time zone and locale except for weekday names. Most methods take epoch seconds and
 * multiply by 1000, while formatDateAndTime, formatDateWithTime and isSameDay take milliseconds.
 * formatDateSmart picks among today, yesterday, a weekday name or a formatted date, and
 * formatRelativeTime picks among just now, minutes or hours ago and clock time; the two
 * date-and-time formatters join both results. Formatters are built per call except the shared
 * static one used by isSameDay.
 */
package unnamed;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CalendarUtils {
    /**
     * Shared formatter that isSameDay uses to compare calendar days as text.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
    public static String dateTimePattern = "yyyy/MM/dd HH:mm:ss";
    public static String dateMinutePattern = "yyyy/MM/dd HH:mm";
    public final static SimpleDateFormat minuteFormat = new SimpleDateFormat(CalendarUtils.dateMinutePattern);


    /**
     * Seconds are multiplied by 1000 for Date; a pattern SimpleDateFormat rejects throws
     * IllegalArgumentException.
     */
    public static String formatTimestamp(long seconds, String dateFormat) {
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
        return simpleDateFormat.format(new Date(seconds * 1000));
    }

    public static String formatDateText(long seconds, String dateFormat) {
        return formatTimestamp(seconds, dateFormat);
    }

    /**
     * Takes epoch seconds: "today", "yesterday", a weekday or the date, as formatDateSmart.
     */
    public static String getShowVisitorTimelineTimeText(long seconds) {
        return formatDateSmart(seconds, "yyyy/MM/dd");
    }

    public static String getShowVisitorTimelineTimeText(long seconds, String dateFormat) {
        return formatDateSmart(seconds, dateFormat);
    }

    /**
     * Takes epoch seconds; the time of day.
     */
    public static String getShowVisitorTimelineDetailsText(long seconds) {
        return formatTimestamp(seconds, "HH:mm");
    }

    public static String formatDateAndTime(long dateTime) {
        // The input is in milliseconds, so dividing by 1000 gives the seconds both helpers expect,
        // e.g. 1700000000123 becomes 1700000000.
        long time = dateTime / 1000L;
        return formatChineseDate(time) + " " + formatRelativeTime(time);
    }

    public static String formatDateWithTime(long dateTime) {
        long time = dateTime / 1000L;
        return formatChineseDate(time) + " " + formatRelativeTime(time);
    }

    /**
     * Each step rounds toward zero: anything within 59 s of now on either side is just now, and a
     * past gap of 90 minutes gives 90 / 60 = 1 hour ago if still the same calendar day, otherwise
     * the HH:mm clock time.
     */
    public static String formatRelativeTime(long seconds) {
        String pattern = "HH:mm";
        long timestamp = seconds * 1000L;
        long now = System.currentTimeMillis();
        long delta = now - timestamp;
        if (Math.abs(delta) < 60000) {
            return "刚刚";
        }

        // 时间在未来
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        if (timestamp > now) {
            return simpleDateFormat.format(timestamp);
        }

        // 相对时间计算：同一天内显示相对时间，跨天显示时分
        long seconds1 = delta / 60L / 1000L;
        if (seconds1 < 60L) {
            return seconds1 + "分钟前";
        } else {
            seconds1 = seconds1 / 60L;
            // 时间在今天范围
            if (CalendarUtils.isSameDay(timestamp, now)) {
                return seconds1 + "小时前";
            }
            return simpleDateFormat.format(timestamp);
        }
    }

    public static String formatChineseDate(long seconds) {
        return formatDateSmart(seconds, "yyyy/MM/dd日");
    }

    /**
     * Compares year and day-of-year with now: another year or a gap over seven days gives the
     * pattern, a gap of zero or less (later today or a future day this year) gives today, one day
     * gives yesterday, and two to seven days give the Chinese weekday name only if WEEK_OF_YEAR
     * also matches; e.g. now day 100 and timestamp day 97 in the same week gives the weekday.
     */
    public static String formatDateSmart(long seconds, String dateFormat) {
        Date date = new Date(seconds * 1000);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);

        // Now's fields are read before setTime reuses the same Calendar for the timestamp.
        Calendar calendar = Calendar.getInstance();
        int yearNow = calendar.get(Calendar.YEAR);
        int dayNow = calendar.get(Calendar.DAY_OF_YEAR);

        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        int day = calendar.get(Calendar.DAY_OF_YEAR);

        if (yearNow != year) {
            return simpleDateFormat.format(date);
        }

        int interval = dayNow - day;
        if (interval > 7) {
            return simpleDateFormat.format(date);
        }
        if (interval <= 0) {
            return "今天";
        }
        if (interval == 1) {
            return "昨天";
        }
        if (CalendarUtils.isSameWeek(seconds)) {
            return new SimpleDateFormat("EEEE", Locale.CHINESE).format(seconds * 1000);
        }
        return simpleDateFormat.format(date);
    }

    /**
     * Endpoints count as inside through the exact millisecond check; otherwise the date must be
     * strictly after start and strictly before end, so with start later than end only the
     * endpoints match.
     */
    public static boolean isDateInRange(Date date, Date startDate, Date endDate) {
        if (date.getTime() == startDate.getTime() || date.getTime() == endDate.getTime()) {
            return true;
        }

        Calendar clientCal = Calendar.getInstance();
        clientCal.setTime(date);
        Calendar beginCal = Calendar.getInstance();
        beginCal.setTime(startDate);
        Calendar endCal = Calendar.getInstance();
        endCal.setTime(endDate);
        return clientCal.after(beginCal) && clientCal.before(endCal);
    }

    /**
     * Offsets are seconds from local midnight today, found by formatting now as a date and parsing
     * it back with 00:00:00; e.g. 28800 and 64800 test whether the current time is between 08:00
     * and 18:00 inclusive. A parse failure is logged and gives false.
     */
    public static boolean isWithinDayOffsetRange(long startOffsetSeconds, long endOffsetSeconds) {
        final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy/MM/dd");
        final long now = System.currentTimeMillis();
        final String dateText = dayFormat.format(new Date(now));
        final SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        try {
            Date date = format.parse(dateText + " 00:00:00");
            Date startDate = new Date(date.getTime() + startOffsetSeconds * 1000);
            Date endDate = new Date(date.getTime() + endOffsetSeconds * 1000);
            return CalendarUtils.isDateInRange(new Date(), startDate, endDate);
        } catch (Exception e) {
            Logger.d(e);
        }
        return false;
    }

    public static boolean isSameCalendarDay(Calendar calendar1, Calendar calendar2) {
        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) &&
                calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Only WEEK_OF_YEAR is compared, not the year, so the same week number in another year also
     * matches.
     */
    public static boolean isSameWeek(long seconds) {
        Calendar calendarNow = Calendar.getInstance();
        int weekNow = calendarNow.get(Calendar.WEEK_OF_YEAR);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(seconds * 1000));
        int week = calendar.get(Calendar.WEEK_OF_YEAR);
        return week == weekNow;
    }

    /**
     * Both arguments are milliseconds; the days are equal when the shared yyyy/MM/dd formatter
     * gives the same text.
     */
    public static boolean isSameDay(long a, long b) {
        return TextUtils.equals(CalendarUtils.dateFormat.format(a), CalendarUtils.dateFormat.format(b));
    }

    /**
     * Returns a new Date with one field replaced; the default lenient Calendar rolls out-of-range
     * values over, so day 32 of a 31-day month becomes the next month's first day.
     */
    public static Date withCalendarField(Date date, int calendarField, int value) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(calendarField, value);
        return calendar.getTime();
    }

}
