/*
 * Iterates an array from index 0 upward, throwing NoSuchElementException once past the end.
 */
package unnamed

/** An [Iterator] over a read-only [Array]. */
class ArrayIterator<T>(private val array: Array<T>) : Iterator<T> {
    private var index: Int = 0

    override fun hasNext(): Boolean = index < array.size

    override fun next(): T {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Undoes the increment so index stays at array.size.
            index--
            throw NoSuchElementException(e.message)
        }
    }
}
