/*
 * Binary search over int arrays, used to find which segment of a SegmentedByteString holds a byte
 * position.
 */
package unnamed

fun IntArray.binarySearchIndex(key: Int, fromIndex: Int, toIndex: Int): Int {
    var low = fromIndex
    var high = toIndex - 1
    while (low <= high) {
        // The unsigned shift keeps the midpoint non-negative even if low + high overflows.
        val mid = (low + high).ushr(1)
        val midVal = this[mid]
        if (midVal < key) {
            low = mid + 1
        } else if (midVal > key) {
            high = mid - 1
        } else {
            return mid
        }
    }
    // On a miss it returns -(insertion point + 1).
    return -(low + 1)
}

fun SegmentedByteString.segmentIndexOf(pos: Int): Int {
    // With directory [4, 10], pos 3 finds key 4 at index 0. pos 5 misses key 6 with insertion
    // point 1, and inv() turns -2 back into 1.
    val index = directory.binarySearchIndex(pos + 1, 0, segments.size)
    return if (index < 0) {
        index.inv()
    } else index
}
