package unnamed

/**
 * An iterator over a sequence of values of type `Int`.
 */
public abstract class IntIterator : Iterator<Int> {
    /**
     * Returns the next value in the sequence without boxing.
     */
    public abstract fun nextInt(): Int

    /**
     * Returns the next value in the sequence, as given by [nextInt].
     */
    override final fun next() = nextInt()
}
