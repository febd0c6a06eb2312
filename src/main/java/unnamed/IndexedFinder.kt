/*
 * Single-method interface, so a lambda taking an index and an item can implement it.
 */
package unnamed

fun interface IndexedFinder<T> {
    fun findIndex(index: Int, item: T): Int
}
