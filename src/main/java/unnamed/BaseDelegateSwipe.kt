/*
 * Declares isReadOnly alone, with no state and no default.
 */
package unnamed

/**
 * Base of the other version's message items that say whether they are read-only.
 */
abstract class BaseDelegateSwipe {
    abstract fun isReadOnly(): Boolean
}
