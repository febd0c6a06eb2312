/*
 * Iterates Long values from first toward end by step, stopping after end itself is returned.
 */
package unnamed

import java.util.NoSuchElementException

class LongRangeIterator(first: Long, /** Last element of the iteration. */
                                        val end: Long, /** Step of the iteration. */
                                        val step: Long) : LongIterator() {
    /**
     * A range already past end for the step's sign starts finished, and nextValue is parked at
     * end.
     */
    var notFinished = if (step > 0) first <= end else first >= end
    var nextValue = if (notFinished) first else end

    override fun hasNext(): Boolean = notFinished

    override fun nextLong(): Long {
        val value = nextValue
        // Reaching end yields it once and then finishes. For example, 1 to 5 with step 2 gives 1,
        // 3, 5.
        if (value == end) {
            if (!notFinished) throw NoSuchElementException()
            notFinished = false
        } else {
            nextValue += step
        }
        return value
    }
}
