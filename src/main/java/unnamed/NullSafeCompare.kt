package unnamed

object NullSafeCompare {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T : Comparable<*>> compareNullable(a: T?, b: T?): Int {
        return when {
            a === b -> 0    // includes both are null
            a == null -> -1 // null is "lower" than non-null
            b == null -> 1
            else -> (a as Comparable<Any>).compareTo(b)
        }
    }
}
