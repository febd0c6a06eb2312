/*
 * Declares isRetryable alone; subclasses decide the answer.
 */
package unnamed

/**
 * Base of tasks that say whether they may be retried.
 */
abstract class BaseFlagTask {
    abstract fun isRetryable(): Boolean
}
