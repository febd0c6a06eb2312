/*
 * Pairs a month with a year as an immutable value compared by its fields.
 */
package unnamed

data class MonthSnapshot(
    val month: Int,
    val year: Int
)
