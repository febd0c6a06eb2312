/*
 * Declares isReadOnly alone; subclasses decide the answer.
 */
package unnamed

/**
 * Base of providers that say whether what they share is read-only.
 */
abstract class BaseShareProvider {
    abstract fun isReadOnly(): Boolean
}
