/*
 * Pass-through continuation hooks: wrapping returns the same continuation, and frame entry and
 * exit marks do nothing.
 */
package unnamed

import kotlin.coroutines.Continuation

fun <T> wrapContinuation(completion: Continuation<T>): Continuation<T> {
    return completion
}

fun markFrameEntered(frame: Continuation<*>) {
    // no-op
}

fun markFrameExited(frame: Continuation<*>) {
    // no-op
}
