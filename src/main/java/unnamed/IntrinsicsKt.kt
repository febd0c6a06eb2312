/*
 * Re-exports CoroutineSingletons.COROUTINE_SUSPENDED as a top-level property through a getter.
 */
package unnamed

val COROUTINE_SUSPENDED: Any
    get() = CoroutineSingletons.COROUTINE_SUSPENDED
