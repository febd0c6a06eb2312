/*
 * Bottom-sheet dialog with three wheel pickers for year, month and day, bounded from the year of
 * maxDate up to today, that reports the choice through listener. Init builds every label list once
 * in initDateRange, then setupYearWheel cascades into setupMonthWheel and setupDayWheel, and
 * initSelection finally repositions all three wheels from the passed date. Picking a year rebuilds
 * the month wheel, which rebuilds the day wheel; picking a month rebuilds only the day wheel, and
 * both restart at index 0. Labels are zero-padded numbers with a unit suffix such as "05月", and
 * every lookup matches on these exact strings.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.widget.TextView
import com.contrarywind.adapter.WheelAdapter
import com.contrarywind.view.WheelView
import com.cyvaza.common.base.BaseBottomDialog
import com.wetoo.aichat.R
import java.util.Calendar
import java.util.Date

class BirthdayChoiceDialog(context: Context, date: String?) : BaseBottomDialog(context) {

    /**
     * Filled by initDateRange: minYear is the year of maxDate and maxYear is the year of minDate,
     * which is today.
     */
    private var minYear: Int = 0            // 开始年份
    private var maxYear: Int = 0            // 结束年份
    /**
     * Today's 1-based month and day; they cap monthsOfMaxYear and currentMonthDays.
     */
    private var currentMonth: Int = 0       // 当前月
    private var currentDay: Int = 0         // 当前日

    /**
     * Called by the OK button with the labelled date and its dash form; nothing is reported while
     * it is null.
     */
    var listener: OnDateSelectedListener? = null

    interface OnDateSelectedListener {
        fun onDateSelected(date: String, newDate: String)
    }

    /**
     * minDate is now and gives the last year offered; maxDate gives the first year offered.
     */
    private var minDate: Date
    private var maxDate: Date
    private val baseYear: Int = 1970
    /**
     * Each label list is built once in initDateRange and handed to the adapters by reference, so
     * changing a list changes what its wheel shows.
     */
    private val years: MutableList<String> = mutableListOf()
    /**
     * Labels 02日 to 31日, 30 entries; getDaysForMonth returns it for 31-day months of minYear.
     */
    private val leapYearDays = mutableListOf<String>()
    private val days28 = mutableListOf<String>()
    private val days29 = mutableListOf<String>()
    private val days30 = mutableListOf<String>()
    private val days31 = mutableListOf<String>()
    private val currentMonthDays = mutableListOf<String>()
    private val visibleCount = 5

    private val months: MutableList<String> = mutableListOf()
    /**
     * Months 01月 up to today's month. It is a prefix of months, so a month-wheel index maps to the
     * same label in either list, which setupDayWheel and the OK handler rely on when they index
     * months.
     */
    private val monthsOfMaxYear: MutableList<String> = mutableListOf()

    init {

        Calendar.getInstance().also {
            it.time = Date()
            Log.d("Dell", "currentYear = ${it.get(Calendar.YEAR)}")
        }
        minDate = Date()
        // The year of this date becomes minYear, the first entry of years.
        maxDate = TimeFormatter3.withCalendarField(Date(), Calendar.YEAR, 1970)

        // Order matters: the lists must exist before the wheels are set up, and initSelection runs
        // last so its positions override setupYearWheel's default.
        initDateRange()
        setupYearWheel()
        findViewById<TextView>(R.id.cancelBtn).setOnQuickClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.okBtn).setOnQuickClickListener {
            // Builds e.g. "2010年/05月/12日" from the three wheels; the day list is looked up again
            // for the selected month so the day index points into the list the day wheel shows.
            val selectDate = (years[findViewById<WheelView>(R.id.yeaWheelView).currentItem] +
                    "/" + months[findViewById<WheelView>(R.id.monthWheelView).currentItem] + "/" +
                    getDaysForMonth(
                        months[findViewById<WheelView>(R.id.monthWheelView).currentItem],
                        years[findViewById<WheelView>(R.id.yeaWheelView).currentItem]
                    )[findViewById<WheelView>(R.id.dayWheelView).currentItem])

            val date = selectDate.replace("年", "")
            val fDate = date.replace("月", "")
            val rDate = fDate.replace("日", "")
            // Strips the unit characters and turns slashes into dashes: "2010年/05月/12日" becomes
            // "2010-05-12".
            val newDate = rDate.replace("/", "-")

            listener?.onDateSelected(selectDate, newDate)
            dismiss()
        }

        initSelection(date)
    }

    private fun onMonthSelected(it: Int) {
        Logger.log("月 - it = ${it}")
        setupDayWheel()
    }

    /**
     * Rebuilds the month wheel at index 0 for the chosen year, which in turn rebuilds the day
     * wheel.
     */
    private fun onYearSelected(it: Int) {
        Logger.log("年 - it = $it")
        val year = years[findViewById<WheelView>(R.id.yeaWheelView).currentItem]
        setupMonthWheel(year)
    }

    private fun onDaySelected(it: Int) {
        Logger.log("天 - it = $it")
    }

    /**
     * The latest year gets only months up to today's; any other year gets all twelve. Always ends
     * by rebuilding the day wheel for the new month position.
     */
    private fun setupMonthWheel(year: String, itemIndex: Int = 0) {
        findViewById<WheelView>(R.id.monthWheelView).apply {
            setItemsVisibleCount(visibleCount)
            setCyclic(false)
            // The position is set before the adapter; setupDayWheel then reads it back.
            setCurrentItem(itemIndex)
            // 判断是否是最大年份
            if (TextUtils.equals("${maxYear}年", year)) {
                setAdapter(ListWheelAdapter(monthsOfMaxYear))
            } else {
                setAdapter(ListWheelAdapter(months))
            }
            setOnItemSelectedListener {
                onMonthSelected(it)
            }
        }
        setupDayWheel()
    }

    private fun setupYearWheel() {
        findViewById<WheelView>(R.id.yeaWheelView).apply {
            setItemsVisibleCount(visibleCount)
            setCyclic(false)
            // 如果当前有15个年份，当前的年份以默认15为基准
            val sum = years.size
            // Default start position is 15 entries before the end, or 2 before it for short lists.
            // With years 1970 to 2024 (55 entries) the index is 40, which is 2010年.
            if (sum > 15) {
                val s = sum - 15
                setCurrentItem(s)
            } else if (sum > 2) {
                val s = sum - 2
                setCurrentItem(s)
            } else {
                setCurrentItem(0)
            }

            // Label at the default position, read to build the month wheel for that year.
            val year = years[getCurrentItem()]

            setAdapter(ListWheelAdapter(years))
            setOnItemSelectedListener {
                onYearSelected(it)
            }
            setupMonthWheel(year)
        }
    }

    private fun initDateRange() {
        val c1 = Calendar.getInstance()    // 当前日期
        val c2 = Calendar.getInstance()    // 最小日期

        c1.time = minDate
        c2.time = maxDate

        minYear = c2.get(Calendar.YEAR)
        maxYear = c1.get(Calendar.YEAR)
        Log.d("Dell", "minYear = $minYear, maxYear = $maxYear")
        // Calendar.MONTH is 0-based, hence the +1.
        currentMonth = c1.get(Calendar.MONTH)+1
        currentDay = c1.get(Calendar.DAY_OF_MONTH)
        Log.d("DellDell", "currentYearMaxMonth = $currentMonth, currentYearCurrentMonthMaxDay = $currentDay")

        // Inclusive range, so years holds maxYear - minYear + 1 labels ending with the current
        // year.
        for (i in minYear .. maxYear) {

            years.add("${i}年")
        }

        for(it in 1..12) {
            val monthStr = formatUnit(it, "月")
            months.add(monthStr)
        }

        // 以年份为基准，构建最底年份的月份
        for (i in 1 .. currentMonth) {
            val monthStr = formatUnit(i, "月")
            monthsOfMaxYear.add(monthStr)

            Log.d("DellDell", "i = $i")
        }

        // Days of the current month up to today, returned only when today's year and month are
        // selected.
        for(i in 1..currentDay) {
            val dayStr = formatUnit(i, "日")
            currentMonthDays.add(dayStr)
        }

        for(i in 1..28) {
            val dayStr = formatUnit(i, "日")
            days28.add(dayStr)
        }

        for(i in 1..29) {
            val dayStr = formatUnit(i, "日")
            days29.add(dayStr)
        }

        for(i in 1..30) {
            val dayStr = formatUnit(i, "日")
            days30.add(dayStr)
        }

        for(i in 1..31) {
            val dayStr = formatUnit(i, "日")
            days31.add(dayStr)
        }

        // Starts at 2, giving 30 labels beginning with 02日.
        for(i in 2..31) {
            val dayStr = formatUnit(i, "日")
            leapYearDays.add(dayStr)
        }
    }

    /**
     * Adapts a label list to WheelView; it keeps the list it is given.
     */
    inner class ListWheelAdapter(private val items: MutableList<String>) : WheelAdapter<String> {
        override fun getItemsCount(): Int {
            return items.size
        }

        override fun getItem(index: Int) = items[index]

    }

    /**
     * Keeps only ASCII digits, e.g. "2024年" becomes "2024"; empty input is returned unchanged.
     */
    private fun digitsOnly(text: String): String {
        if (TextUtils.isEmpty(text)) {
            return text
        }
        val buffer = StringBuilder()
        for (c in text.toCharArray()) {
            if (c in '0'..'9') {
                buffer.append(c)
            }
        }
        return buffer.toString()
    }

    /**
     * Gregorian rule applied to the digits of a year label: 2024年 and 2000年 are leap years, 1900年
     * is not.
     */
    private fun isLeapYear(year: String): Boolean {
        if (TextUtils.isEmpty(year)) {
            return false
        }
        val yearInt = digitsOnly(year).toInt()

        return (yearInt % 4 == 0 && yearInt % 100 != 0) || yearInt % 400 == 0
    }

    /**
     * Pads today's month to two digits so it compares with the labels: month 3 becomes "03月", and
     * it matches only together with the maxYear label.
     */
    private fun isCurrentYearMonth(month: String, year: String): Boolean {
        val currentMonth = currentMonth.toString()
        val c = if (currentMonth.length == 1) "0$currentMonth" else currentMonth
        return TextUtils.equals(year, "${this.maxYear}年") && TextUtils.equals(month, "${c}月")
    }

    /**
     * Returns one of the shared day lists by exact label match. Today's year and month are checked
     * first (days up to today), then month length; February checks for a leap year by the year
     * label, and any unmatched label falls to 31 days.
     */
    private fun getDaysForMonth(month: String, year: String): MutableList<String> {
        // 判断是否是当前年的当前月
        if (isCurrentYearMonth(month, year)) {
            return currentMonthDays
        }

        return when(month) {
            "01月", "03月", "05月", "07月", "08月", "10月", "12月" -> {
                // 判断是否是最小年
                if (TextUtils.equals(year, "${minYear}年")) {
                    leapYearDays
                } else {
                    days31
                }
            }
            "04月", "06月", "09月", "11月" -> days30
            "02月" -> {
                // If the day wheel view is not found, February gets 31 days.
                if (findViewById<WheelView>(R.id.dayWheelView) == null) {
                    days31
                } else {
                    if (isLeapYear(year)) {
                        days29
                    } else {
                        days28
                    }
                }
            }
            else -> days31
        }
    }

    /**
     * Zero-pads values below 10: formatUnit(5, "月") gives "05月", formatUnit(12, "日") gives "12日".
     */
    private fun formatUnit(it: Int, unit: String): String {
        Log.d("Dell", "index = $it, unit = $unit")
        val str = if (it < 10) "0$it$unit" else "$it$unit"
        Log.d("Dell", "dayStr = $str")
        return str
    }

    /**
     * Parses a "yyyy-MM-dd" string whose month and day must be two digits to match the labels. The
     * parts are used only if there are exactly three and the year is in range; otherwise each
     * wheel goes to its last entry: the current year, its last offered month and that month's last
     * day.
     */
    private fun initSelection(date: String?) {
        var year: String? = null
        var month: String? = null
        var day: String? = null

        if (date != null && date.contains("-")) {
            val arr = date.split("-")
            if (arr.size == 3 && years.contains("${arr[0]}年")) {
                year = "${arr[0]}年"
                month = "${arr[1]}月"
                day = "${arr[2]}日"
            }
        }

        val wheelPosition = if (year != null) {
            years.indexOf(year)
        } else {
            findViewById<WheelView>(R.id.yeaWheelView).itemsCount - 1
        }
        val selectYear = years[wheelPosition]
        findViewById<WheelView>(R.id.yeaWheelView).setCurrentItem(wheelPosition)

        Log.d("DellDell", "maxYear = ${maxYear}年, selectedYear = $selectYear")

        // 当前的类型
        val type = if (TextUtils.equals("${this.maxYear}年", selectYear)) {
            monthsOfMaxYear
        } else {
            months
        }
        val wheelPositionMonth = if (month != null) {
            // 查询新的索引
            type.indexOf(month)
        } else {
            // 向左滚动到最大值
            type.size - 1
        }

        setupMonthWheel(selectYear, wheelPositionMonth)
        // 滚到最底日期
        val list = getDaysForMonth(type[wheelPositionMonth], years[wheelPosition])
        val wheelPositionDay = if (day != null) {
            list.indexOf(day)
        } else {
            list.size - 1
        }
        setupDayWheel(wheelPositionDay)
    }

    /**
     * Reads the current positions of the month and year wheels, so both must be set first; index 0
     * is the first day.
     */
    private fun setupDayWheel(itemIndex: Int = 0) {
        val monthList =
            getDaysForMonth(
                months[findViewById<WheelView>(R.id.monthWheelView).getCurrentItem()],
                years[findViewById<WheelView>(R.id.yeaWheelView).getCurrentItem()]
            )
        findViewById<WheelView>(R.id.dayWheelView).apply {
            setItemsVisibleCount(visibleCount)
            setCyclic(false)
            setCurrentItem(itemIndex)
            setAdapter(ListWheelAdapter(monthList))
            setOnItemSelectedListener {
                onDaySelected(it)
            }
        }
    }

    override fun getLayoutId() = R.layout.dialog_birthday_choice_layout}
