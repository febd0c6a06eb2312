/*
 * Filters one list by membership in another.
 */
package unnamed

object ListDifference {
    /** Elements of [first] that [second] also holds, in the order of [first]: what [first] must drop to differ from [second]. */
    fun <T> difference(first: List<T>, second: List<T>): List<T> {
        // For example, [1, 2, 2, 3] against [2, 3] gives [2, 2, 3].
        val other = HashSet(second)
        return first.filter { it in other }
    }
}
