// Stands in for the kotlin-android-extensions synthetic view accessors of layout activity_group_act_calendar_layout.
package kotlinx.android.synthetic.main.activity_group_act_calendar_layout

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.haibin.calendarview.CalendarView
import com.wetoo.aichat.R

/**
 * calendarView is the CalendarView of the com.haibin.calendarview library, not
 * android.widget.CalendarView, so the layout must inflate that library class under this id.
 */
val Activity.calendarView: CalendarView get() = findViewById<CalendarView>(R.id.calendarView)!!
val Activity.calendarOptLayout: LinearLayout get() = findViewById<LinearLayout>(R.id.calendarOptLayout)!!
/**
 * calendarYearMonthTv is a TextView, and calendarLeft and calendarRight are ImageViews. Each read
 * walks the view tree again, and a missing id throws NullPointerException.
 */
val Activity.calendarYearMonthTv: TextView get() = findViewById<TextView>(R.id.calendarYearMonthTv)!!
val Activity.calendarLeft: ImageView get() = findViewById<ImageView>(R.id.calendarLeft)!!
val Activity.calendarRight: ImageView get() = findViewById<ImageView>(R.id.calendarRight)!!
val Activity.recyclerView: RecyclerView get() = findViewById<RecyclerView>(R.id.recyclerView)!!
