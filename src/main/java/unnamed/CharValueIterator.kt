package unnamed

/**
 * An iterator over a sequence of values of type `Char`.
 */
abstract class CharValueIterator : Iterator<Char> {
    /**
     * Final, so subclasses implement only nextCharValue; next() returns its value boxed.
     */
    override final operator fun next(): Char = nextCharValue()

    /** Returns the next value in the sequence without boxing. */
    public abstract fun nextCharValue(): Char
}
