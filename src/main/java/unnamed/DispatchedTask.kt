/*
 * Routes a task's result to its continuation. dispatch either hands the task to the continuation's
 * dispatcher, runs it on this thread's unconfined event loop, or resumes it directly through
 * resumeWithMode. resumeWithMode turns the taken state into a Result and picks the resume call
 * from the integer mode. The two extension properties at the end classify that mode.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

internal fun <T> DispatchedTask<T>.dispatch(mode: Int) {
    val delegate = this.delegate
    // Only modes 0 and 1 are dispatched, and only when their cancellability matches resumeMode.
    // For example, dispatch(1) with resumeMode 0 falls through to a direct resume in mode 1, and
    // dispatch(2) always does.
    if (mode.isDispatchedMode && delegate is DispatchedContinuation<*> && mode.isCancellableMode == resumeMode.isCancellableMode) {
        if (delegate.dispatcher.isDispatchNeeded(delegate.context)) {
            delegate.dispatcher.dispatch(delegate.context, this)
        } else {
            runUnconfinedEventLoop()
        }
        return
    }
    resumeWithMode(delegate, mode)
}

internal fun <T> DispatchedTask<T>.resumeWithMode(delegate: Continuation<T>, mode: Int) {
    val state = takeState()

    val exception = getExceptionalResult(state)
    val result = if (exception != null) {
        // Stack recovery needs both the flag and a delegate that is a CoroutineStackFrame;
        // otherwise the original exception is wrapped unchanged.
        val recoveredException = if (RECOVER_STACK_TRACES && delegate is CoroutineStackFrame)
            exception.recoverStackTrace(delegate)
        else exception
        Result.failure(recoveredException)
    } else {
        Result.success(getSuccessfulResult<T>(state))
    }

    // 0: plain resume, 1: cancellable resume, 2: undispatched resume in the continuation's context
    when (mode) {
        1 -> delegate.resumeCancellableWith(result)
        // Mode 2 casts the delegate, so it must be a DispatchedContinuation here or the cast
        // throws ClassCastException.
        2 -> (delegate as DispatchedContinuation<T>).resumeUndispatchedWith(result)
        0 -> delegate.resumeWith(result)
        else -> throw IllegalStateException("Invalid mode $mode")
    }
}

internal fun DispatchedTask<*>.runUnconfinedEventLoop() {
    val eventLoop = ThreadLocalEventLoop.eventLoop
    // If this thread is already draining unconfined work, the task is queued on that loop instead
    // of being run recursively.
    if (eventLoop.isUnconfinedLoopActive) {
        eventLoop.dispatchUnconfined(this)
        return
    }
    eventLoop.incrementUseCount(unconfined = true)
    try {
        resumeWithMode(delegate, 2)
        // break when all unconfined continuations where processed
        while (true) {
            if (!eventLoop.processUnconfinedEvent()) break
        }
    } catch (e: Throwable) {
        handleFatalException(e, null)
    } finally {
        // Running in finally keeps the use count balanced even when the resume or the drain
        // throws.
        eventLoop.decrementUseCount(unconfined = true)
    }
}

internal val Int.isCancellableMode: Boolean get() = this == 1
internal val Int.isDispatchedMode: Boolean get() = this == 0 || this == 1
