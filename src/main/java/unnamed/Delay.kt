package unnamed

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Suspends the caller for [timeMillis] milliseconds using the [Delay] of its context.
 * Returns at once when [timeMillis] is zero or less.
 */
suspend fun delay(timeMillis: Long) {
    if (timeMillis <= 0) return // don't delay
    return suspendCancellableCoroutine sc@ { scope ->
        scope.context.getDelay().scheduleResumeAfterDelay(timeMillis, scope)
    }
}

/**
 * Falls back to DefaultDelay when there is no interceptor or it does not implement Delay.
 */
fun CoroutineContext.getDelay(): Delay = get(ContinuationInterceptor) as? Delay ?: DefaultDelay
