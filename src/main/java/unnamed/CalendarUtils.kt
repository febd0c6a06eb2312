/*
 * Top-level helpers for a calendar view. Resources, colours and the two today bitmaps are read
 * once from the global context when this file's properties initialise. buildSchemeMap turns
 * activity-day records into Calendar entries keyed by yyyyMMdd strings and tagged with a scheme,
 * getSchemeColor picks a text colour from that tag and the selection state, and drawIcon paints a
 * bitmap near the centre of a cell.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint

import com.haibin.calendarview.Calendar
import com.cyvaza.aichat.data.bo.group.GroupActCalendarDayBo
import com.cyvaza.common.GlobalContext
import com.wetoo.aichat.R

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Every property here initialises from this context, so GlobalContext must already hold one when
 * this file is first used.
 */
@SuppressLint("StaticFieldLeak")
private val appContext = GlobalContext.getContext()
private val resources: Resources = appContext.resources
private val TODAY_BITMAP = BitmapFactory.decodeResource(resources, R.drawable.schedule_ic_today_new)
val todayUnselectedBitmap = BitmapFactory.decodeResource(resources, R.drawable.schedule_ic_today_new_unselected)

private val colorWhite = resources.getColor(R.color.white)
private val colorMain = resources.getColor(R.color.colorMain)
private val colorGray = resources.getColor(R.color.color999999)
private val colorGrayAlt = resources.getColor(R.color.color999999)
private val colorBlue = Color.parseColor("#0486FA")

/**
 * Keys produced by buildSchemeMap, and the key for today, use this 8-digit year-month-day form,
 * giving one key per calendar day.
 */
val DATE_FORMAT_DAY = SimpleDateFormat("yyyyMMdd", Locale.CHINESE)

fun dp2px(context: Context, dpValue: Float): Int {
    val scale = context.resources.displayMetrics.density
    // Adding 0.5 before truncation rounds to the nearest pixel, for example 10dp at density 2.75
    // gives 27.5 + 0.5 = 28.
    return (dpValue * scale + 0.5f).toInt()
}

fun drawIcon(
    canvas: Canvas,
    calendar: Calendar,
    width: Int,
    height: Int,
    x: Int,
    y: Int,
    selected: Boolean,
    paint: Paint,
    bitmap: Bitmap = TODAY_BITMAP
): Boolean {
    // centred in the cell, shifted up by 5
    val py = y + height / 2f - DensityUtils.dp2px(5)
    // Both offsets use TODAY_BITMAP's width and height, whichever bitmap is passed in.
    canvas.drawBitmap(bitmap, x + width / 2f - TODAY_BITMAP.width / 2, py - TODAY_BITMAP.height / 2, paint)
    return true
}

/**
 * The order of the branches decides the result: scheme "3" gives colour 0 even when selected, and
 * only then does selection give white, ahead of the blue for "2" and the main colour for "1".
 */
fun getSchemeColor(calendar: Calendar, selected: Boolean) = when {
    calendar.scheme == "3" -> 0
    selected -> colorWhite
    calendar.scheme == "2" -> colorBlue
    calendar.scheme == "1" -> when {
        calendar.isCurrentDay && selected -> colorWhite
        else -> colorMain
    }
    else -> if (selected) colorGray else colorGrayAlt
}

fun buildSchemeMap(actCalendarBos: List<GroupActCalendarDayBo>?): HashMap<String, Calendar> {
    // A null or empty list returns an empty map, without the today entry added below.
    if (actCalendarBos.isNullOrEmpty()) {
        return HashMap<String, com.haibin.calendarview.Calendar>()
    }

    val currentSecond = Date().time / 1000
    // Initial capacity is 1.5 times the record count, for example 10 records gives 15.
    val map = HashMap<String, Calendar>((actCalendarBos.size * 1.5).toInt())
    val todayCalendar = java.util.Calendar.getInstance()
    todayCalendar.time = Date()
    actCalendarBos.forEach {
        val date = Date(it.dateMs)
        val calendarItem = java.util.Calendar.getInstance()
        calendarItem.time = date
        val itemCalendar = Calendar().apply {
            year = calendarItem.year
            month = calendarItem.month
            day = calendarItem.day
        }
        // Only days that have an activity and are not today get scheme "2"; today is handled after
        // the loop.
        if (it.hasAct() && !TimeFormatter3.isSameCalendarDay(todayCalendar, calendarItem))
        {
            itemCalendar.scheme = "2"

            // Two records for the same day share one key, so the later one replaces the earlier.
            map[DATE_FORMAT_DAY.format(date)] = itemCalendar
        }
    }

    val date = Date()
    val today = DATE_FORMAT_DAY.format(date)

    // Today always ends up in the map; if the loop gave it no entry, it gets scheme "3", which
    // getSchemeColor turns into colour 0.
    if (map[today] == null) {
        val calendarItem = java.util.Calendar.getInstance()
        calendarItem.time = date
        val itemCalendar = Calendar().apply {
            year = calendarItem.year
            month = calendarItem.month
            day = calendarItem.day
            scheme = "3"
        }
        map[today] = itemCalendar
    }

    return map
}
