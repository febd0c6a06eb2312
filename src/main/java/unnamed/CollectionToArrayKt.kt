/*
 * Copies a collection into an object array, treating the reported size only as a first guess; the
 * iterator decides how many elements are stored. When the iterator yields more elements, both
 * functions grow the array by about half. When it yields fewer, they trim the array to the count
 * actually read. The second function reuses the caller's array when it is large enough and marks
 * the end of the data with null. Otherwise it allocates an array of the caller's component type
 * through createEmptyArray.
 */
package unnamed

internal const val MAX_ARRAY_SIZE = Int.MAX_VALUE - 2

internal fun Collection<*>.copyToArrayImpl(): Array<Any?> {
    val size = this.size
    if (size == 0) return EMPTY_ARRAY
    val iterator = iterator()
    if (!iterator.hasNext()) return EMPTY_ARRAY
    var result = arrayOfNulls<Any?>(size)
    var i = 0
    while (true) {
        result[i++] = iterator.next()
        if (i >= result.size) {
            if (!iterator.hasNext()) return result
            // grow by about half, capped at MAX_ARRAY_SIZE
            var newSize = (i * 3 + 1) ushr 1
            // ushr reads an overflowed product as unsigned, so growth goes on past Int range for a
            // while. Once even that wraps, as at i = 2,000,000,000 giving 852,516,352, newSize is
            // no longer above i and the cap takes over.
            if (newSize <= i) {
                if (i >= MAX_ARRAY_SIZE) throw OutOfMemoryError()
                newSize = MAX_ARRAY_SIZE
            }
            result = result.copyOf(newSize)
        } else if (!iterator.hasNext()) {
            return result.copyOf(i)
        }
    }
}

internal fun Collection<*>.copyToArrayImpl(array: Array<Any?>): Array<Any?> {
    val size = this.size
    if (size == 0) {
        if (array.isNotEmpty()) array[0] = null
        return array
    }
    val iterator = iterator()
    if (!iterator.hasNext()) {
        if (array.isNotEmpty()) array[0] = null
        return array
    }
    var result = if (array.size >= size) array
    else createEmptyArray(array, size)
    var i = 0
    while (true) {
        result[i++] = iterator.next()
        if (i >= result.size) {
            if (!iterator.hasNext()) return result
            // grow by about half, capped at MAX_ARRAY_SIZE
            var newSize = (i * 3 + 1) ushr 1
            if (newSize <= i) {
                if (i >= MAX_ARRAY_SIZE) throw OutOfMemoryError()
                newSize = MAX_ARRAY_SIZE
            }
            result = result.copyOf(newSize)
        } else if (!iterator.hasNext()) {
            // A reused caller array keeps its length, so null after the last element marks where
            // the data ends; a freshly allocated one is trimmed instead.
            if (result === array) {
                array[i] = null
                return array
            }
            else return result.copyOf(i)
        }
    }
}

private val EMPTY_ARRAY = Array<Any?>(0) { null }



@Suppress("UNCHECKED_CAST")
internal fun createEmptyArray(array: Array<Any?>, newSize: Int): Array<Any?> {
    // Uses the runtime component type, so a String array passed in yields a String array of the
    // new size.
    return java.lang.reflect.Array.newInstance(array.javaClass.componentType, newSize) as Array<Any?>
}
