/*
 * Formats a count of seconds as a zero-padded clock string in two styles. formatDuration grows
 * from mm:ss to hh:mm:ss and, from one day on, d:hh:mm. formatDurationHms always shows at least
 * hh:mm:ss and adds a day field from 24 hours on.
 */
package unnamed

import android.graphics.Bitmap
import java.util.LinkedList

object TimeFormatter2 {

    /**
     * 格式化时长
     */
    fun formatDuration(duration: Int): String {
        // Example: 75 is 1 minute 15 seconds and gives 01:15; 3725 is 1 h 2 m 5 s and gives
        // 01:02:05.
        return if (duration == 0) "00:00"
        else if (duration < 10) "00:0$duration"
        else if (duration < 60) "00:$duration"
        else {
            val minute = duration / 60
            val second = duration % 60
            val secondStr = if (second < 10) "0$second" else second.toString()

            if (minute < 10) "0$minute:$secondStr"
            else if (minute < 60) "$minute:$secondStr"
            else {
                val hour = minute / 60
                val m = minute % 60
                val minuteStr = if (m < 10) "0$m" else m.toString()
                if (hour < 10) "0$hour:$minuteStr:$secondStr"
                else if (hour < 24) "$hour:$minuteStr:$secondStr"
                else {
                    // From 24 hours on, seconds are dropped and the day is not padded: 90061 (1 d
                    // 1 h 1 m 1 s) gives 1:01:01.
                    val day = hour / 24
                    val h = hour % 24
                    val hourStr = if (h < 10) "0$h" else h.toString()

                    if (h >= 99 && m >= 59 && second >= 59) {
                        "99:59:59"
                    } else {
                        "$day:$hourStr:$minuteStr"
                    }
                }
            }

        }
    }

    /**
     * 格式化时长
     */
    fun formatDurationHms(duration: Int): String {
        // Example: 45 gives 00:00:45, and 75 gives 00:01:15.
        return if (duration == 0) "00:00:00"
        else if (duration < 10) "00:00:0$duration"
        else if (duration < 60) "00:00:$duration"
        else {
            val minute = duration / 60
            val second = duration % 60
            val secondStr = if (second < 10) "0$second" else second.toString()

            if (minute < 10) "00:0$minute:$secondStr"
            else if (minute < 60) "00:$minute:$secondStr"
            else {
                val hour = minute / 60
                val m = minute % 60
                val minuteStr = if (m < 10) "0$m" else m.toString()
                if (hour < 10) "0$hour:$minuteStr:$secondStr"
                else if (hour < 24) "$hour:$minuteStr:$secondStr"
                else {
                    // From one day on, a padded fourth field is added: 90061 gives 01:01:01:01.
                    val day = hour / 24
                    val dayStr = if (day < 10) "0$day" else day.toString()
                    val h = hour % 24
                    val hourStr = if (h < 10) "0$h" else h.toString()
                    "$dayStr:$hourStr:$minuteStr:$secondStr"
                }
            }
        }
    }

    private val bitmapCache = LinkedList<Bitmap>()
}
