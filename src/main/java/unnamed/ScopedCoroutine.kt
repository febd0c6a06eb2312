/*
 * Coroutine that completes by resuming a wrapped continuation with the recovered result.
 * resumeDispatched resumes through the continuation's interceptor in cancellable mode, while
 * onResult resumes it directly. It exposes the continuation as its caller frame, reports no stack
 * element of its own, and always reports that dispatch is needed.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

open class ScopedCoroutine<T>(
        context: CoroutineContext,
        val continuation: Continuation<T>
) : CoroutineBase<T>(context, true), CoroutineStackFrame {

    final override val callerFrame: CoroutineStackFrame?
        get() = continuation as CoroutineStackFrame?

    final override fun getStackTraceElement(): StackTraceElement? = null

    final override val isDispatchNeeded: Boolean get() = true

    override fun resumeDispatched(state: Any?) {
        continuation.intercepted().resumeCancellableWith(recoverResult(state, continuation))
    }

    override fun onResult(state: Any?) {
        continuation.resumeWith(recoverResult(state, continuation))
    }

    /**
     * Looks up the Job2 element of this coroutine's context, or null if there is none.
     */
    val job: Job2?
        get() = context[Job2]
}
