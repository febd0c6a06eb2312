package unnamed

/**
 * A progression of values of type `Char`.
 */
public open class CharProgression
internal constructor
    (
    start: Char,
    endInclusive: Char,
    step: Int
) : Iterable<Char> {
    // A zero step would never advance, and Int.MIN_VALUE cannot be negated without overflow.
    init {
        if (step == 0) throw IllegalArgumentException("Step must be non-zero.")
        if (step == Int.MIN_VALUE) throw IllegalArgumentException("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.")
    }

    /**
     * The first element in the progression.
     */
    public val first: Char = start

    /**
     * The last element in the progression.
     */
    public val last: Char = ProgressionUtils.lastInProgression(start.toInt(), endInclusive.toInt(), step).toChar()

    /**
     * The step of the progression.
     */
    public val step: Int = step

    // Last is aligned to the step, so 'a' to 'e' by 3 yields 'a' and 'd'.
    override fun iterator(): CharIterator = CharProgressionIterator(first, last, step)

    public companion object
}
