/*
 * Builds a year, month, day, hour and minute picker from five WheelView wheels inflated from a
 * layout, covering the current year through sixty years ahead. initData fills string lists once in
 * the constructor. setYearData then cascades through setMonthData and setDayData, and the first
 * setDayData call sets up the hour and minute wheels, so all five wheels have adapters before the
 * view is used. Selecting a year rebuilds the month and day wheels, and selecting a month rebuilds
 * the day wheel. setCurrentItem moves the wheels to a given time, and emitSelectedTime reads every
 * wheel's index back into epoch milliseconds for the listener.
 */
package com.cyvaza.aichat.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.contrarywind.view.WheelView
import com.wetoo.aichat.R
import java.util.Calendar
import java.util.Date
import unnamed.Logger
import unnamed.ViewIds
import com.contrarywind.adapter.WheelAdapter

/**
 * Only the two-argument constructor exists, the one layout inflation calls. Inflation, list
 * filling and wheel setup all run in the init block, so the wheels are usable as soon as the view
 * is constructed.
 */
class DayHourMinutesChoiceLayout constructor(
    context: Context,
    attrs: AttributeSet?,
) : FrameLayout(context, attrs) {

    /**
     * @param millis 选中的毫秒值
     */
    interface OnChoiceDayHourMinutesListener {
        /**
         * Receives the instant built by emitSelectedTime; it fires only when emitSelectedTime is
         * called, not on each wheel scroll.
         */
        fun onChoice(millis: Long)
    }

    /**
     * 开始年份
     */
    private val startYear = 1970

    /**
     * 最小可选年份
     */
    private var minYear: Int = 0

    /**
     * 最大可选年份
     */
    private var maxYear: Int = 0

    /**
     * 本年度最大月份
     */
    private var maxMonth = 0

    /**
     * 最大可选日期
     */
    private var maxDay = 0

    /**
     * Year labels as bare digits, one per year from minYear to maxYear inclusive; the year wheel's
     * index maps straight into this list.
     */
    private val years = mutableListOf<String>()
    private val months = mutableListOf<String>()
    /**
     * Months 1 to maxMonth, used in place of months when the selected year string equals maxYear
     * followed by 年. Because it is a prefix of months, the same index gives the same label in both
     * lists.
     */
    private val currentYearMonths = mutableListOf<String>()
    /**
     * Returned by getDaysForMonth for 31-day months when the year string equals minYear followed
     * by 年; it has 30 entries, so index 0 means day 2.
     */
    private val days2To31 = mutableListOf<String>()

    private val days1To28 = mutableListOf<String>()
    private val days1To29 = mutableListOf<String>()
    private val days1To30 = mutableListOf<String>()
    private val days1To31 = mutableListOf<String>()
    /**
     * Days 1 to maxDay, returned for the month and year that isMaxYearMonth matches.
     */
    private val currentYearDays = mutableListOf<String>()
    private val hours = mutableListOf<String>()
    private val minutes = mutableListOf<String>()

    /**
     * Applied to every wheel so they all show the same number of rows.
     */
    private val visibleItemCount = 5

    /**
     * Guards the one-time hour and minute setup that the first setDayData call triggers, so later
     * day rebuilds do not reset the hour and minute wheels.
     */
    private var dayInitialized = false

    var onChoiceDayHourMinutesListener: OnChoiceDayHourMinutesListener? = null

    /**
     * Inflation must come first because every setter finds its wheel with findViewById. initData
     * must run before setYearData because the wheels index into the filled lists.
     */
    init {
        LayoutInflater.from(context).inflate(
            R.layout.view_day_hour_minutes_choice_layout, this
        )
        val calendar = Calendar.getInstance()
        calendar.time = Date()
        val currentYear = calendar.get(Calendar.YEAR)
        Log.d("Dell", "currentYear = $currentYear")
        initData()
        setYearData()
    }

    /**
     * Moves all wheels to the given epoch time. The order matters: setMonthData resets the day
     * wheel to index 0 and setHourData resets the minute wheel to 0, so the day must follow the
     * month and the minutes must come last.
     */
    fun setCurrentItem(currentTime: Long) {
        // 当前年份、月份、日期
        val calendar = Calendar.getInstance()
        calendar.time = Date(currentTime)
        val currentYear = calendar.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, so March gives 2, which becomes 3 to match the "3" label.
        val currentMonth = calendar.get(Calendar.MONTH) + 1
        val currentDay = calendar.get(Calendar.DAY_OF_MONTH)
        val currentHour = calendar.get(Calendar.HOUR_OF_DAY)
        val currentMinutes = calendar.get(Calendar.MINUTE)

        /***********************年**********************/
        val currentYearIndex = years.indexOf("$currentYear")
        val selectedYear = years[currentYearIndex]
        findViewById<WheelView>(ViewIds.yeaWheelView)!!.currentItem = currentYearIndex
        Log.d("DellDell", "maxYear = ${maxYear}年, selectedYear = $selectedYear")

        /***********************月**********************/
        val monthsList = if (TextUtils.equals(
                maxYear.toString() + "年",
                selectedYear,
            )
        ) {
            currentYearMonths
        } else {
            months
        }
        // The month list is picked by the same rule setMonthData applies, so this index matches
        // the adapter that setMonthData installs.
        val currentMonthIndex = monthsList.indexOf("${currentMonth}")
        setMonthData(selectedYear, currentMonthIndex)

        /**********************日**********************/
        val daysList = getDaysForMonth(
            monthsList[currentMonthIndex], years[currentYearIndex]
        )
        // The day list comes from getDaysForMonth, so the index matches the list setDayData will
        // show; for example, day 15 is found at index 14 in a list starting at 1.
        val currentDayIndex = daysList.indexOf("${currentDay}")
        setDayData(currentDayIndex)

        /**********************小时**********************/
        val currentHourIndex = hours.indexOf("${currentHour}")
        // Hour labels are unpadded 0 to 23, so hour 9 is the string "9" at index 9.
        setHourData(currentHourIndex)

        /**********************分钟**********************/
        val currentMinutesIndex = minutes.indexOf("${currentMinutes}")
        setMinutesData(currentMinutesIndex)
    }

    /// ------------------------------------------------ data ---------------------------------------------------
    fun initData() {
        // 当年的月份和日期
        val currentCalendar = Calendar.getInstance()
        // initData fills every list once, in the constructor; nothing clears the lists, so a
        // second call would append duplicate entries.
        currentCalendar.time = Date()// 设置成当前时间
        minYear = currentCalendar.get(Calendar.YEAR)
        val c = Calendar.getInstance()
        c.time = Date(currentCalendar.timeInMillis)
        // maxYear comes from a copy of today with the year raised by 60, so maxMonth and maxDay
        // are today's month and day in that year. For example, if the current year is Y, the years
        // list holds Y to Y+60, which is 61 entries.
        c[Calendar.YEAR] = minYear + 60
        maxYear = c.get(Calendar.YEAR)
        Log.d("Dell", "minYear = $minYear, maxYear = $maxYear")
        // The +1 turns the zero-based Calendar month into the 1-based label used in the lists.
        maxMonth = c[Calendar.MONTH] + 1 // 月份
        maxDay = c[Calendar.DAY_OF_MONTH] // 日期
        Log.d("DellDell", "currentYearMaxMonth = $maxMonth, currentYearCurrentMonthMaxDay = $maxDay")

        // 年数据
        for (i in minYear..maxYear) {
            val value = "$i"
            years.add(value)
        }
        // 月数据
        for (i in 1..12) {
            months.add("$i")
        }
        // 本年度月份
        for (i in 1..maxMonth) {
            currentYearMonths.add("$i")
            Log.d("DellDell", "i = $i")
        }
        // 本月日期
        for (i in 1..maxDay) {
            currentYearDays.add("$i")
        }
        // 日数据
        for (i in 1..28) {
            days1To28.add("$i")
        }
        for (i in 1..29) {
            days1To29.add("$i")
        }

        for (i in 1..30) {
            days1To30.add("$i")
        }
        for (i in 1..31) {
            days1To31.add("$i")
        }
        for (i in 2..31) {
            days2To31.add("$i")
        }

        // 小时数据
        for (i in 0..23) {
            hours.add("$i")
        }
        // 分钟数据
        for (i in 0..59) {
            minutes.add("$i")
        }
    }

    /**
     * Keeps only the characters 0 to 9, so "2030年" becomes "2030". Null or empty input is returned
     * unchanged, and input with no digits yields an empty string.
     */
    fun extractDigits(str: String?): String? {
        if (TextUtils.isEmpty(str)) {
            return str
        }
        val chars = str!!.toCharArray()
        val result = StringBuilder()
        for (aChar in chars) {
            if (aChar in '0'..'9') {
                result.append(aChar)
            }
        }
        return result.toString()
    }

    /**
     * 获取某个月有多少天
     */
    fun getDaysForMonth(month: String, year: String): List<String> {
        // Returns one of the shared day lists, chosen by month label. The result sets how many
        // entries the day wheel shows and how emitSelectedTime maps the day index back to a day
        // number.
        if (isMaxYearMonth(month, year)) {
            return currentYearDays
        }
        return when (month) {
            "1", "3", "5", "7", "8", "10", "12" -> {
                // 1, 3, 5, 7, 8, 10, 12有31天
                if (TextUtils.equals(year, "${minYear}年")) {
                    days2To31
                } else days1To31
            }

            "2" -> { // 2月根据闰年判断
                // When findViewById finds no day wheel, February gets the 1 to 31 list; otherwise
                // it gets 28 or 29 days by isLeapYear.
                if (findViewById<WheelView>(ViewIds.dayWheelView) == null) {
                    days1To31
                } else {
                    val isLeapYear = isLeapYear(year)
                    if (isLeapYear) days1To29 else days1To28
                }
            }

            "4", "6", "9", "11" -> days1To30 // 4, 6, 9, 11月有30天
            else -> days1To31
        }
    }

    /**
     * 是否是最大年月份
     */
    fun isMaxYearMonth(month: String, year: String): Boolean {
        // Pads maxMonth to two digits and requires exact matches against labels with 年 and 月
        // suffixes; for example, maxMonth 3 is compared as "03月".
        var maxMonthStr = "$maxMonth"
        if (maxMonthStr.length == 1) {
            maxMonthStr = "0$maxMonthStr"
        }
        return TextUtils.equals(year, "${maxYear}年") && TextUtils.equals(month, "${maxMonthStr}月")
    }

    /**
     * 是否是闰年
     */
    fun isLeapYear(yearStr: String?): Boolean {
        // Applies the Gregorian rule to the digits of yearStr: 2000 is leap (divisible by 400),
        // 2100 is not (divisible by 100 but not 400), and 2028 is. Null or empty input returns
        // false.
        if (TextUtils.isEmpty(yearStr)) {
            return false
        }
        val year = extractDigits(yearStr)!!.toInt()
        return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0
    }

    /// ------------------------------------------------ dayWheelView ---------------------------------------------------
    private fun setDayData(day: Int = 0) {
        // Rebuilds the day wheel for the month and year the other wheels currently show. months is
        // indexed directly because currentYearMonths is its prefix.
        val monthIndex = currentMonthIndex()
        val monthStr = months[monthIndex]

        val yearIndex = currentYearIndex()
        val yearStr = years[yearIndex]

        val daysForMonth = getDaysForMonth(monthStr, yearStr)
        val dataAdapter = DateWheelAdapter(daysForMonth)

        findViewById<WheelView>(ViewIds.dayWheelView).let { wheelView ->
            wheelView.setItemsVisibleCount(visibleItemCount)
            wheelView.setCyclic(true)
            // A kept index that no longer fits falls back to 0; for example, index 30 (day 31)
            // moving to a 30-day month becomes index 0, day 1.
            val initItemIndex = if (day >= daysForMonth.size) {
                0
            } else {
                day
            }
            wheelView.currentItem = initItemIndex
            wheelView.adapter = dataAdapter

            wheelView.setOnItemSelectedListener { }
        }

        if (!dayInitialized) {
            dayInitialized = true
            setHourData(0)
        }
    }

    /// ------------------------------------------------ hourWheelView ---------------------------------------------------
    private fun setHourData(hour: Int = 0) {
        // setHourData always ends by resetting the minute wheel to index 0, so a caller that wants
        // a particular minute must call setMinutesData afterwards.
        val dataAdapter = DateWheelAdapter(hours)
        findViewById<WheelView>(ViewIds.hourWheelView).let { wheelView ->
            wheelView.setItemsVisibleCount(visibleItemCount)
            wheelView.setCyclic(true)
            val initItemIndex = hour
            wheelView.currentItem = initItemIndex
            wheelView.adapter = dataAdapter
            wheelView.setOnItemSelectedListener { }
        }
        setMinutesData(0)
    }

    /// ------------------------------------------------ minutesWheelView ---------------------------------------------------
    private fun setMinutesData(minutes: Int = 0) {
        // The minutes parameter shadows the minutes list, so the list is reached through
        // this.minutes.
        val dataAdapter = DateWheelAdapter(this.minutes)
        findViewById<WheelView>(ViewIds.minutesWheelView).let { wheelView ->
            wheelView.setItemsVisibleCount(visibleItemCount)
            wheelView.setCyclic(true)
            val initItemIndex = minutes
            wheelView.currentItem = initItemIndex
            wheelView.adapter = dataAdapter
            wheelView.setOnItemSelectedListener { selectedIndex ->
                Logger.log("天 - it = $selectedIndex")
            }
        }
    }

    /// ------------------------------------------------ monthWheelView ---------------------------------------------------
    fun setMonthData(
        selectedYear: String,
        currentItemIndex: Int = 0,
    ) {
        // setMonthData rebuilds the month wheel for selectedYear and keeps currentItemIndex when
        // it fits the new list, else uses 0. It then always resets the day wheel to index 0.
        findViewById<WheelView>(ViewIds.monthWheelView).let { wheelView ->
            wheelView.setItemsVisibleCount(visibleItemCount)
            wheelView.setCyclic(true)

            val dataAdapter: DateWheelAdapter?
            val monthData = mutableListOf<String>()

            // 判断年份是否为最大年份
            if (TextUtils.equals("${maxYear}年", selectedYear)) { // 当前选中年是最大年份
                monthData.addAll(currentYearMonths)
            } else {
                monthData.addAll(months)
            }

            if (currentItemIndex >= monthData.size) {
                wheelView.currentItem = 0
            } else {
                wheelView.currentItem = currentItemIndex
            }

            dataAdapter = DateWheelAdapter(monthData)
            wheelView.adapter = dataAdapter
            wheelView.setOnItemSelectedListener { selectedIndex ->
                onMonthSelected(selectedIndex)
            }
        }
        setDayData(0)
    }

    /**
     * Keeps the day index across the month change; setDayData drops it to 0 when the new month is
     * shorter.
     */
    private fun onMonthSelected(selectedIndex: Int) {
        Logger.log("月 - it = $selectedIndex")
        val currentDayIndex = findViewById<WheelView>(ViewIds.dayWheelView)!!.currentItem
        setDayData(currentDayIndex)
    }

    /// --------------------------------- yearWheelView ---------------------------------
    fun setYearData() {
        // setYearData starts 15 items from the end when there are more than 15 years; with 61
        // years that is index 46, the year minYear+46. Shorter lists start 2 from the end, or at
        // 0. It then builds the month wheel for that year, which cascades into the day wheel.
        val wheelView = findViewById<WheelView>(ViewIds.yeaWheelView)
        wheelView.setItemsVisibleCount(visibleItemCount)
        wheelView.setCyclic(true)
        val itemCount = years.size
        if (itemCount > 15) {
            wheelView.currentItem = itemCount - 15
        } else if (itemCount > 2) {
            wheelView.currentItem = itemCount - 2
        } else {
            wheelView.currentItem = 0
        }
        val yearStr = years[wheelView.currentItem]
        wheelView.adapter = DateWheelAdapter(years)

        wheelView.setOnItemSelectedListener { selectedIndex ->
            onYearSelected(selectedIndex)
        }
        setMonthData(yearStr)
    }

    /**
     * Reads the year from the wheel rather than from selectedIndex, then rebuilds the months
     * keeping the current month index; setMonthData resets the day wheel to 0.
     */
    private fun onYearSelected(selectedIndex: Int) {
        Logger.log("年 - it = $selectedIndex")
        val currentYearIndex = findViewById<WheelView>(ViewIds.yeaWheelView)!!.currentItem
        val yearStr = years[currentYearIndex]
        val currentMonthIndex = findViewById<WheelView>(ViewIds.monthWheelView)!!.currentItem
        setMonthData(yearStr, currentMonthIndex)
    }

    /**
     * 发送选中事件
     */
    fun emitSelectedTime() {
        // emitSelectedTime reads all five wheel positions and turns their labels back into
        // numbers. Months are read from the full months list, which holds the same labels at the
        // same indexes as currentYearMonths.
        val currentMonthIndex = currentMonthIndex()
        val currentMonthStr = months[currentMonthIndex]

        val currentYearIndex = currentYearIndex()
        val currentYearStr = years[currentYearIndex]

        val currentDayIndex = currentDayIndex()
        val currentDayData = getDaysForMonth(currentMonthStr, currentYearStr)
        val currentDayStr = currentDayData[currentDayIndex]

        val currentHourIndex = currentHourIndex()
        val currentHour = hours[currentHourIndex]

        val currentMinutesIndex = currentMinutesIndex()
        val currentMinutes = minutes[currentMinutesIndex]

        val year = currentYearStr.toInt()
        val month = currentMonthStr.toInt()
        val day = currentDayStr.toInt()
        val hour = currentHour.toInt()
        val minutes = currentMinutes.toInt()

        val calendar = Calendar.getInstance()
        // Calendar months are zero-based, so label "3" is set as 2. The trailing 0 sets the
        // seconds, and the instant is taken in the default time zone.
        calendar[year, month - 1, day, hour, minutes] = 0
        onChoiceDayHourMinutesListener?.onChoice(calendar.timeInMillis)
    }

    /**
     * These helpers read wheel positions on demand; no selection is cached, so the wheels alone
     * hold the current choice.
     */
    private fun currentHourIndex() = findViewById<WheelView>(ViewIds.hourWheelView)!!.currentItem

    private fun currentDayIndex() = findViewById<WheelView>(ViewIds.dayWheelView)!!.currentItem

    private fun currentMonthIndex() = findViewById<WheelView>(ViewIds.monthWheelView)!!.currentItem

    private fun currentYearIndex() = findViewById<WheelView>(ViewIds.yeaWheelView)!!.currentItem

    private fun currentMinutesIndex() = findViewById<WheelView>(ViewIds.minutesWheelView)!!.currentItem

    /**
     * Wraps one label list for a wheel. getItem strips any 年, 月 or 日 suffix so each label shows as
     * a bare number; for example, "5月" shows as "5".
     */
    inner class DateWheelAdapter(
        private val date: List<String>,
    ) : WheelAdapter<String> {
        override fun getItemsCount(): Int {
            return date.size
        }

        override fun getItem(index: Int): String {
            var result = date[index]
            val s1 = result.replace("年", "")
            val s2 = s1.replace("月", "")
            result = s2.replace("日", "")
            return result
        }
    }

}
