/*
 * Calendar shortcuts for day, year and a one-based month, where January is 1.
 */
package unnamed

import java.util.Calendar

val Calendar.day: Int
    get() = get(Calendar.DAY_OF_MONTH)

val Calendar.month: Int
    get() = get(Calendar.MONTH) + 1

val Calendar.year: Int
    get() = get(Calendar.YEAR)
