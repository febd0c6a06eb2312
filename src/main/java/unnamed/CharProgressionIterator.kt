/*
 * Yields characters from first toward last, moving by step each call; the run ends once the value
 * equals last. An empty range starts with hasNext false, so nextChar throws
 * NoSuchElementException.
 */
package unnamed

class CharProgressionIterator(
        first: Char,
        private val last: Char,
        private val step: Int
) : CharIterator() {
    private var hasNext: Boolean = if (step > 0) first <= last else first >= last
    private var next: Int = if (hasNext) first.toInt() else last.toInt()
    override fun hasNext(): Boolean = hasNext

    override fun nextChar(): Char {
        val value = next
        if (value == last.toInt()) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        } else {
            next += step
        }
        return value.toChar()
    }
}
