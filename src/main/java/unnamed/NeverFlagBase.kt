/*
 * Subclasses answer isCancellable; the base holds no state.
 */
package unnamed

/**
 * Base of tasks that say whether they may be cancelled.
 */
abstract class NeverFlagBase {
    abstract fun isCancellable(): Boolean
}
