/*
 * TaskExecutor that reports itself enabled and whose shutdown does nothing.
 */
package unnamed

internal object NoOpExecutor : TaskExecutor {
    override val isEnabled = true
    override fun shutdown() {}
}
