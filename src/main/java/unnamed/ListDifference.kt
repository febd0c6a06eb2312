package unnamed

object ListDifference {
    /** Elements of [first] that are not in [second], in the order of [first]. */
    fun <T> difference(first: List<T>, second: List<T>): List<T> {
        val other = HashSet(second)
        return first.filter { it !in other }
    }
}
