/*
 * An abstract Throwable callback; subclasses must implement both invoke and handleError.
 */
package unnamed

abstract class ThrowableHandler : Function1<Throwable, Unit> {
    abstract fun handleError(it: Throwable)
}
