package unnamed

public object DefaultDispatcher : SchedulerDispatcher() {

    // Parallelism comes from the "kotlinx.coroutines.io.parallelism" property, by default the larger of 64 and the processor count.
    public val IO: Dispatcher = limitedParallelism(
        systemProp(
            "kotlinx.coroutines.io.parallelism",
            64.coerceAtLeast(availableProcessors())
        )
    )

    /**
     * This is a single shared process-wide instance, so close always throws instead of shutting it
     * down.
     */
    override fun close() {
        throw UnsupportedOperationException("DefaultDispatcher cannot be closed")
    }

    override fun toString(): String = "DefaultDispatcher"
}
