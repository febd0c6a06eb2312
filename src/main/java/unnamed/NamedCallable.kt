package unnamed

/**
 * An executable action.
 */
public interface NamedCallable<R> {
    /**
     * Invokes the action with the given arguments and returns its result.
     */
    fun call(vararg args: Any?): R
    /**
     * Nullable, so callers must handle an action without a name.
     */
    public val name: String?
}
