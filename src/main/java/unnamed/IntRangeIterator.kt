/*
 * Yields values from first toward last by step, in either direction, ending at last.
 */
package unnamed

internal class IntRangeIterator(first: Int, val last: Int, val step: Int) : IntIterator() {
    private var hasNext: Boolean = if (step > 0) first <= last else first >= last
    /**
     * For an empty range, next is set to last, so the first nextInt hits the throw.
     */
    private var next = if (hasNext) first else last

    override fun hasNext(): Boolean = hasNext

    override fun nextInt(): Int {
        val value = next
        // Reaching last returns it once more and then ends the iteration. For example, 1 to 5 with
        // step 2 yields 1, 3 and 5.
        if (value == last) {
            if (!hasNext) throw java.util.NoSuchElementException()
            hasNext = false
        } else {
            next += step
        }
        return value
    }
}
