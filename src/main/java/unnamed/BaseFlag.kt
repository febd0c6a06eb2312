/*
 * Declares isActive alone, with no state and no default.
 */
package unnamed

/**
 * Base of flags that say whether they are active.
 */
abstract class BaseFlag {
    abstract fun isActive(): Boolean
}
