/*
 * Formats counts for display and maps a birthday to a zodiac sign name. Counts up to 999 are shown
 * as plain numbers. Larger counts are divided by 1000, 10000 or 100000000 through formatUnit,
 * which truncates to one decimal and adds the matching suffix. The constellation lookup uses a
 * day-boundary table indexed by month.
 */
package unnamed

import android.text.TextUtils
import java.math.BigDecimal

object DisplayFormatUtil {
    private val THOUSAND_SUFFIX = "k"
    private val TEN_THOUSAND_SUFFIX = "w"
    private val HUNDRED_MILLION_SUFFIX = "亿"

    private val THOUSAND = 1000L
    private val TEN_THOUSAND = 10000L
    private val HUNDRED_MILLION = 100000000L

    /**
     * Expects a three-part string split on "-" with the month second and the day third, for
     * example "1990-3-25" gives month 3 and day 25. Any other shape returns null.
     */
    fun getConstellationFromBirthday(birthday: String?): String? {
        if (TextUtils.isEmpty(birthday)) return null
        if (birthday!!.contains("-")) {
            val dates = birthday.split("-")
            if (dates.size == 3) {
                val month = dates[1].toInt()
                val day = dates[2].toInt()
                return getConstellation(month, day)
            }
        }
        return null
    }

    /**
     * Month is expected to be 1..12. If the day is before dayArr[month], the sign is the previous
     * one. For example, month 3 and day 20: 20 < 21 gives constellationArr[2]; day 21 gives
     * constellationArr[3]. The extra 13th entry covers late December.
     */
    fun getConstellation(month: Int, day: Int): String {
        val dayArr =
                intArrayOf(22, 20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22)
        val constellationArr = arrayOf(
                "摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"
        )
        return if (day < dayArr[month]) constellationArr[month - 1] else constellationArr[month]
    }


    fun formatOneDecimal(value: Double): String {
        // ROUND_DOWN truncates instead of rounding, so 1.999 becomes "1.9".
        val bd = BigDecimal.valueOf(value).setScale(1, BigDecimal.ROUND_DOWN)
        return bd.toString()
    }

    /**
     * Exact multiples drop the decimal: 2000 with 1000 and "k" gives "2k". Otherwise 1999 gives
     * 1.999, which is truncated to "1.9k".
     */
    fun formatUnit(value: Long, unit: Long, suffix: String): String = if (value % unit == 0L) {
        "${(value / unit)}$suffix"
    } else {
        "${formatOneDecimal((value.toDouble() * 1.toFloat()) / unit)}$suffix"
    }

    /**
     * Ranges are 0..999 as is, 1000..9999 in k, 10000..99999999 in w, and above that in 亿. For
     * example, 123456 gives "12.3w". Negative values fall into the first branch.
     */
    fun formatNumber(num: Long?): String {
        if (num == null) return "0"
        return when {
            num <= THOUSAND - 1 -> {
                num.toString()
            }
            num > THOUSAND - 1 && num <= TEN_THOUSAND - 1 -> {
                formatUnit(num, THOUSAND, THOUSAND_SUFFIX)
            }
            num > TEN_THOUSAND - 1 && num <= HUNDRED_MILLION - 1 -> {
                formatUnit(num, TEN_THOUSAND, TEN_THOUSAND_SUFFIX)
            }
            num > HUNDRED_MILLION - 1 -> {
                formatUnit(num, HUNDRED_MILLION, HUNDRED_MILLION_SUFFIX)
            }
            else -> {
                num.toString()
            }
        }
    }

    fun formatIntCount(num: Int?): String {
        return if (num != null) {
            formatNumber(num.toLong())
        } else {
            "0"
        }
    }

    /**
     * Uses a higher threshold than formatNumber: below 100000 the exact value is shown, so 99999
     * stays "99999" and 100000 becomes "10w".
     */
    fun formatCount(num: Long?): String {
        return if (num == null) {
            "0"
        } else if (num < 100000) {
            // 10w 以下展示具体数值
            num.toString()
        } else {
            // 0.1w 的格式直接展示
            formatUnit(num, TEN_THOUSAND, TEN_THOUSAND_SUFFIX)
        }
    }
}
