/*
 * Subclasses answer isLeft; the base holds no state.
 */
package unnamed

/**
 * Base of the other version's message items that are shown on one side.
 */
abstract class MessageItem {
    abstract fun isLeft(): Boolean
}
