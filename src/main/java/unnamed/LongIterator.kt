package unnamed

/**
 * Iterator over [Long] values whose subclasses supply each value unboxed through [nextLong].
 */
public abstract class LongIterator : Iterator<Long> {
    /** Returns the next element in the iteration without boxing. */
    public abstract fun nextLong(): Long

    /** Returns the next element in the iteration. */
    final override fun next(): Long = nextLong()
}
