/*
 * Declares isEnabled alone; subclasses decide the answer.
 */
package unnamed

/**
 * Base of gates that say whether a feature is enabled.
 */
abstract class BaseFeatureGate {
    abstract fun isEnabled(): Boolean
}
