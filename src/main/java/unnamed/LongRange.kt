package unnamed

/**
 * Inclusive Long range with step 1; all empty ranges are equal, others compare by first and last.
 */
class LongRange(start: Long, endInclusive: Long) : wc2(start, endInclusive, 1L) {
    companion object {
        /**
         * An empty range of values of type Long.
         */
        val EMPTY: LongRange = LongRange(1, 0)
    }

    override fun equals(other: Any?): Boolean {
        return other is LongRange && (isEmpty() && other.isEmpty() || first == other.first && last == other.last)
    }

    override fun hashCode(): Int {
        // Folds each bound's high and low halves by xor; empty ranges hash to -1, matching equals.
        return if (isEmpty()) -1 else (first xor (first ushr 32)).toInt() * 31 + (last xor (last ushr 32)).toInt()
    }

    fun isEmpty(): Boolean = first > last

    override fun toString(): String = "$first..$last"
}
