package unnamed

/**
 * A function that takes no arguments.
 */
interface ZeroArgFunction<R> : BaseFunction<R> {
    /**
     * Calls the function with no arguments and returns its result.
     */
    operator fun invoke(): R
}
