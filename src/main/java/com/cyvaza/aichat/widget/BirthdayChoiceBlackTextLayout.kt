/*
 * A birthday picker built from three linked wheels for year, month and day, offering dates from
 * minDate up to today. The init block builds every label list once, then setYearData fills the
 * year wheel and calls setMonthData, which calls setDayData, because each wheel's items depend on
 * the wheel before it. Year and month listeners repeat that chain from their own level.
 * setCurrentItem preselects a "yyyy-MM-dd" value, and emitResult reads the three wheels and
 * reports both a labelled form and a dashed form of the date.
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
import unnamed.TimeFormatter3
import unnamed.ViewIds
import com.contrarywind.adapter.WheelAdapter

class BirthdayChoiceBlackTextLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Read from the YEAR field of minDate and maxDate in buildWheelData; years holds one "YYYY年"
     * label for each year in minYear..maxYear inclusive.
     */
    private var minYear: Int = 0
    private var maxYear: Int = 0
    /**
     * maxMonth is 1-based (Calendar.MONTH + 1) and maxDay is the day of month of maxDate; they cap
     * the months of the last year and the days of its last month.
     */
    private var maxMonth: Int = 0
    private var maxDay: Int = 0
    var onChoiceBirthdayListener: OnChoiceBirthdayListener? = null

    // 最小的设定年份
    private val defaultMinYear = 1970
    // 存储年,月,日
    private val years: MutableList<String> = mutableListOf()
    /**
     * Labels 02日..31日, returned by getDayItems only for a 31-day month in the minYear label.
     */
    private val minYearDays: MutableList<String> = mutableListOf()
    private val days28: MutableList<String> = mutableListOf()
    private val days29: MutableList<String> = mutableListOf()
    private val days30: MutableList<String> = mutableListOf()
    private val days31: MutableList<String> = mutableListOf()
    /**
     * Labels 01日 up to maxDay, used when the maximum year and month are both selected.
     */
    private val currentMaxDays: MutableList<String> = mutableListOf()

    // 显示item项
    private val visibleItemCount = 5
    private val months: MutableList<String> = mutableListOf()
    /**
     * maxYearMonths always holds the first maxMonth entries of months, so a month wheel index
     * gives the same label in either list; setDayData and emitResult index months even when the
     * wheel shows maxYearMonths.
     */
    private val maxYearMonths: MutableList<String> = mutableListOf()
    private lateinit var maxDate: Date
    private lateinit var minDate: Date

    /**
     * buildWheelData must run before setYearData, because setYearData indexes years and every
     * wheel setup reads these lists.
     */
    init {
        val layoutInflater = LayoutInflater.from(context)
        layoutInflater.inflate(R.layout.view_birthday_choice_layout_black_text, this)
        val calendar = Calendar.getInstance()
        calendar.time = Date()
        Log.d("Dell", "currentYear = " + calendar.get(Calendar.YEAR))
        maxDate = Date()
        minDate = TimeFormatter3.withCalendarField(Date(), Calendar.YEAR, defaultMinYear)
        buildWheelData()
        setYearData()
    }

    // 设置日期
    private fun setDayData(itemIndex: Int = 0) {
        // Days come from the labels currently selected on the month and year wheels, so those two
        // wheels must already hold their items.
        val days: List<String> = getDayItems(
            months[findViewById<WheelView>(ViewIds.monthWheelView)!!.currentItem],
            years[findViewById<WheelView>(ViewIds.yeaWheelView)!!.currentItem]
        )
        findViewById<WheelView>(ViewIds.dayWheelView)!!.setItemsVisibleCount(visibleItemCount)
        findViewById<WheelView>(ViewIds.dayWheelView)!!.setCyclic(true)
        // itemIndex defaults to 0, so any call without an index moves the day wheel back to its
        // first entry.
        findViewById<WheelView>(ViewIds.dayWheelView)!!.currentItem = itemIndex
        findViewById<WheelView>(ViewIds.dayWheelView)!!.adapter = WheelTextAdapter(days)
        findViewById<WheelView>(ViewIds.dayWheelView)!!.setOnItemSelectedListener {
            Logger.log("天 - it = $it")
        }
    }

    /**
     * Each call appends to the lists without clearing them; init calls it once.
     */
    fun buildWheelData() {
        val maxCalendar = Calendar.getInstance()
        val minCalendar = Calendar.getInstance()
        maxCalendar.time = maxDate
        minCalendar.time = minDate
        // 获取最大年份和最小年份
        maxYear = maxCalendar.get(Calendar.YEAR)
        minYear = minCalendar.get(Calendar.YEAR)
        Log.d("Dell", "minYear = $minYear, maxYear = $maxYear")
        // 获取当前年份的当前月份,当前日
        maxMonth = maxCalendar.get(Calendar.MONTH) + 1
        maxDay = maxCalendar.get(Calendar.DAY_OF_MONTH)
        Log.d("DellDell", "currentYearMaxMonth = $maxMonth, currentYearCurrentMonthMaxDay = $maxDay")

        for (i in minYear..maxYear) {
            years.add("${i}年")
        }

        // 月赋值
        months.apply {
            for (i in 1..12) {
                add(formatWithUnit(i, "月"))
            }
        }

        // 当前年份的月
        maxYearMonths.apply {
            for (i in 1..maxMonth) {
                add(formatWithUnit(i, "月"))
                Log.d("DellDell", "i = $i")
            }
        }

        // 当前年日
        currentMaxDays.apply {
            for (i in 1..maxDay) {
                add(formatWithUnit(i, "日"))
            }
        }

        days28.apply {
            for (i in 1..28) {
                add(formatWithUnit(i, "日"))
            }
        }

        days29.apply {
            for (i in 1..29) {
                add(formatWithUnit(i, "日"))
            }
        }

        days30.apply {
            for (i in 1..30) {
                add(formatWithUnit(i, "日"))
            }
        }

        days31.apply {
            for (i in 1..31) {
                add(formatWithUnit(i, "日"))
            }
        }

        // 最小的年份日
        minYearDays.apply {
            // Starts at 2, so a 31-day month in the minimum year offers 30 days.
            for (i in 2..31) {
                add(formatWithUnit(i, "日"))
            }
        }
    }

    /**
     * 提取字符串中的数字, 比如'01月"返回'01'
     */
    fun extractDigits(value: String?): String? {
        // Keeps only the characters 0-9 in their order, e.g. "2024年" gives "2024"; null or empty
        // input is returned unchanged.
        var removeDigitsValue = value
        if (!TextUtils.isEmpty(removeDigitsValue)) {
            val chars = removeDigitsValue!!.toCharArray()
            val charValueAllList = StringBuilder()
            for (char in chars) {
                if (char in '0'..'9') {
                    charValueAllList.append(char)
                }
            }
            removeDigitsValue = charValueAllList.toString()
        }
        return removeDigitsValue
    }

    // 获取日数据的  List<String> 集合.
    fun getDayItems(month: String, year: String): List<String> {
        // 判断是否是最大年份,最大月份
        if (isMaxYearMonthSelected(month, year)) {
            // Checked before the month rules: if maxDate is the 15th of June 2024, "2024年" with
            // "06月" returns the 15 items 01日..15日.
            return currentMaxDays
        }
        // The 31-day months leave the when without returning and go on to the minimum-year check;
        // 30-day months, February and unmatched labels return here.
        when (month) {
            // 大月, 继续判断是否是最小年份
            "01月", "03月", "05月", "07月", "08月", "10月", "12月" -> {
            }
            // 小月
            "04月", "06月", "09月", "11月" -> return days30
            // 二月,需要判断是闰年还是平年
            "02月" -> {
                // If the day wheel cannot be found, February gets 31 days instead of the leap-year
                // choice.
                findViewById<WheelView>(ViewIds.dayWheelView) ?: return days31
                return if (isLeapYear(year)) {
                    days29
                } else {
                    days28
                }
            }
            else -> return days31
        }
        // 判断是否是最小年份
        if (TextUtils.equals(year, "${minYear}年")) {
            // For a label equal to "${minYear}年" and a 31-day month this gives 02日..31日; every
            // other 31-day month gets days31.
            return minYearDays
        }
        return days31
    }

    /**
     * 格式化带有单位的字符串
     */
    fun formatWithUnit(index: Int, unit: String): String {
        Log.d("Dell", "index = $index, unit = $unit")
        // Values below 10 get a leading zero: (3, "月") gives "03月" and (12, "日") gives "12日";
        // getDayItems and setCurrentItem match labels in exactly this padded form.
        val dayStr: String = if (index < 10) {
            "0" + index + unit
        } else {
            index.toString() + unit
        }

        Log.d("Dell", "dayStr = $dayStr")
        return dayStr
    }

    /**
     * 当前的年月是否是最大年份和最大月
     */
    fun isMaxYearMonthSelected(month: String, year: String): Boolean {
        // Pads maxMonth the same way as formatWithUnit, so maxMonth 6 and maxYear 2024 match only
        // "2024年" with "06月".
        val monthStr = maxMonth.toString()
        val monthIn: String = if (monthStr.length == 1) {
            "0$monthStr"
        } else {
            monthStr
        }

        return TextUtils.equals(year, maxYear.toString() + "年") && TextUtils.equals(month, "${monthIn}月")
    }

    /**
     * 是否是闰年
     */
    fun isLeapYear(time: String?): Boolean {
        return if (TextUtils.isEmpty(time)) {
            false
        } else {
            val originYear = extractDigits(time)!!.toInt()
            // Gregorian rule on the digits of the label: 2024 and 2000 are leap years, 1900 is
            // not.
            originYear.rem(4) == 0 && originYear.rem(100) != 0 || originYear.rem(400) == 0
        }
    }

    fun emitResult() {
        // A month index gives the same label in months as in maxYearMonths, so reading months here
        // is correct even for the maximum year.
        val month = months[findViewById<WheelView>(ViewIds.monthWheelView)!!.currentItem]
        val year = years[findViewById<WheelView>(ViewIds.yeaWheelView)!!.currentItem]
        val day = getDayItems(month, year)[findViewById<WheelView>(ViewIds.dayWheelView)!!.currentItem]
        val date = "$year/$month/$day"
        // The units are removed and slashes become dashes, so "2024年/06月/15日" becomes
        // "2024-06-15".
        val serverDate = date
            .replace("年", "")
            .replace("月", "")
            .replace("日", "")
            .replace("/", "-")
        onChoiceBirthdayListener?.onBirthdayChosen(date, serverDate)
    }

    // 设置月数据
    fun setMonthData(itemString: String, itemIndex: Int = 0) {
        findViewById<WheelView>(ViewIds.monthWheelView)!!.setItemsVisibleCount(visibleItemCount)
        findViewById<WheelView>(ViewIds.monthWheelView)!!.setCyclic(true)
        findViewById<WheelView>(ViewIds.monthWheelView)!!.currentItem = itemIndex
        // Only the maximum year uses the shortened month list; every other year offers all 12
        // months.
        if (TextUtils.equals("${maxYear}年", itemString)) {
            findViewById<WheelView>(ViewIds.monthWheelView)!!.adapter = WheelTextAdapter(maxYearMonths)
        } else {
            findViewById<WheelView>(ViewIds.monthWheelView)!!.adapter = WheelTextAdapter(months)
        }
        findViewById<WheelView>(ViewIds.monthWheelView)!!.setOnItemSelectedListener {
            onMonthSelected(it)
        }

        // Called with no index, so changing the year or month puts the day wheel back on its first
        // day.
        setDayData()
    }

    private fun onMonthSelected(index: Int) {
        Logger.log("月 - it = $index")
        setDayData()
    }

    // 设置年数据
    fun setYearData() {
        findViewById<WheelView>(ViewIds.yeaWheelView)!!.setItemsVisibleCount(visibleItemCount)
        findViewById<WheelView>(ViewIds.yeaWheelView)!!.setCyclic(true)
        // 设置默认选择项
        if (years.size > 15) {
            // Picks a default year: with 55 entries the wheel starts at index 40, 15 entries
            // before the end; with 3 to 15 entries it starts at the second-to-last one.
            findViewById<WheelView>(ViewIds.yeaWheelView)!!.currentItem = years.size - 15
        } else if (years.size > 2) {
            findViewById<WheelView>(ViewIds.yeaWheelView)!!.currentItem = years.size - 2
        } else {
            findViewById<WheelView>(ViewIds.yeaWheelView)!!.currentItem = 0
        }
        // Read from years directly, since the adapter is only attached on the next line.
        val defaultYear = years[findViewById<WheelView>(ViewIds.yeaWheelView)!!.currentItem]
        findViewById<WheelView>(ViewIds.yeaWheelView)!!.adapter = WheelTextAdapter(years)
        findViewById<WheelView>(ViewIds.yeaWheelView)!!.setOnItemSelectedListener {
            onYearSelected(it)
        }

        // Starts the year → month → day chain so that all three wheels have items and a selection.
        setMonthData(defaultYear)
    }

    private fun onYearSelected(index: Int) {
        Logger.log("年 - it = $index")
        // Uses the wheel's currentItem rather than the callback index to find the year label.
        val item = years[findViewById<WheelView>(ViewIds.yeaWheelView)!!.currentItem]
        setMonthData(item)
    }

    fun setCurrentItem(item: String?) {
        var currentYear: String? = null
        var currentMonth: String? = null
        var currentDay: String? = null
        // Only an input containing "-" that splits into exactly three parts is used; anything else
        // leaves all three values null and each wheel falls back to its last entry.
        val dateArr = item?.let {
            if (it.contains("-")) {
                it.split("-")
            } else {
                null
            }
        }

        if (dateArr != null && dateArr.size == 3) {
            currentYear = "${dateArr[0]}年"
            currentMonth = "${dateArr[1]}月"
            currentDay = "${dateArr[2]}日"
        }

        // 设置年数据
        val yearItemIndex = if (currentYear == null) {
            // With no year given, the last year in the wheel is selected, which is maxYear.
            val childCount: Int = findViewById<WheelView>(ViewIds.yeaWheelView)!!.itemsCount
            childCount - 1
        } else {
            // A year not in the list falls back to the last year.
            years.indexOf(currentYear).let { if (it < 0) years.size - 1 else it }
        }
        val itemString = years[yearItemIndex]
        findViewById<WheelView>(ViewIds.yeaWheelView)!!.currentItem = yearItemIndex
        Log.d("DellDell", "maxYear = ${maxYear}年, selectedYear = ${itemString}")

        // 设置月数据
        val mMaxYearMonths: List<String> = if (TextUtils.equals("${maxYear}年", itemString)) {
            maxYearMonths
        } else {
            months
        }

        val monthItemIndex = if (currentMonth == null) {
            mMaxYearMonths.size - 1
        } else {
            // Labels are built as "${part}月", so "2024-6-1" looks up "6月", finds no match against
            // "06月" and falls back to the last month.
            mMaxYearMonths.indexOf(currentMonth).let { if (it < 0) mMaxYearMonths.size - 1 else it }
        }
        setMonthData(itemString, monthItemIndex)

        // 设置日数据
        val days = getDayItems(mMaxYearMonths[monthItemIndex], years[yearItemIndex])
        val dayItemIndex = if (currentDay == null) {
            days.size - 1
        } else {
            days.indexOf(currentDay).let { if (it < 0) days.size - 1 else it }
        }
        // setMonthData has already moved the day wheel to index 0; this call replaces that with
        // the requested day, e.g. "2024-06-15" selects index 14.
        setDayData(dayItemIndex)
    }

    /**
     * Shows the labels without their 年, 月 and 日 units, while the indexes still point into the
     * labelled list.
     */
    inner class WheelTextAdapter(private val items: List<String>) : WheelAdapter<String> {
        override fun getItemsCount(): Int = items.size

        override fun getItem(index: Int): String {
            return items[index].replace("年", "").replace("月", "").replace("日", "")
        }
    }

    interface OnChoiceBirthdayListener {
        /**
         * date keeps the units, e.g. "2024年/06月/15日", and serverDate is the dashed form
         * "2024-06-15".
         */
        fun onBirthdayChosen(date: String, serverDate: String)
    }

}
