package unnamed

/**
 * A row of a month list, as ItemDiffCallback compares them: a header or a day of a month.
 */
sealed class ListItem {
    data class Header(val id: Int) : ListItem()

    data class DayItem(val monthSnapshot: MonthSnapshot, val day: Int, val index: Int) : ListItem()
}
