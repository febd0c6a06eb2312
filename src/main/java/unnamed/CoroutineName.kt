package unnamed

/**
 * This context element is keyed by its companion, so adding one replaces any earlier name.
 */
internal data class CoroutineName(
        /**
         * A user-defined coroutine name.
         */
        public val name: String
                            ) : AbstractCoroutineContextElement(CoroutineName)  {
    /**
     * Key for [CoroutineName] instance in the coroutine context.
     */
    companion object Key : CoroutineContext.Key<CoroutineName>

    /**
     * String representation of this element.
     */
    override fun toString(): String = "CoroutineName($name)"
}
