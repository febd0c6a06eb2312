/*
 * Resumes a continuation in one of three ways: through its dispatcher, through the current
 * thread's unconfined event-loop queue, or directly on the calling thread. resumeDispatched first
 * asks the dispatcher whether dispatch is needed. If not, and an unconfined loop is already
 * running, it stores the outcome and queues the continuation. Otherwise the calling thread acts as
 * the loop: it marks the event loop in use, checks the job for cancellation, resumes under the
 * continuation's thread context, drains any queued events and then releases the loop.
 * runUnconfined follows the same pattern for a Unit continuation and reports whether it queued the
 * work.
 */
package unnamed

import kotlin.coroutines.Continuation

internal val UNDEFINED = DecisionToken("UNDEFINED")
@JvmField
internal val REUSABLE_CLAIMED = DecisionToken("REUSABLE_CLAIMED")

/**
 * Receivers that are not a DispatchedContinuation skip all of this and are resumed directly at the
 * final else.
 */
internal fun <T> Continuation<T>.resumeDispatched(outcome: Result<T>) {
    if (this is DispatchedContinuation) {
        if (dispatcher.isDispatchNeeded(context)) {
            // The wrapped outcome and resumeMode 1 are stored on the continuation before it is
            // handed over, because dispatch receives only the continuation itself.
            result = outcome.wrapFailure()
            resumeMode = 1
            dispatcher.dispatch(context, this)
        } else {
            val eventLoop = ThreadLocalEventLoop.getCurrent()
            val unconfined = eventLoop.isUnconfinedLoopActive()
            // When an unconfined loop is already running on this thread, resuming here would nest
            // another loop on the stack, so the continuation is queued for the outer loop instead.
            if (unconfined) {
                result = outcome.wrapFailure()
                resumeMode = 1
                eventLoop.dispatchUnconfined(this)
            } else {
                // eventLoop方式
                eventLoop.incrementUseCount(unconfined = true)
                // The use-count increment above and the decrement in finally bracket the resume
                // and the drain, so any nested resume in between sees an active loop and takes the
                // queuing branch.
                try {
                    val job = context[Job]
                    var resumedWithFailure = false
                    // If the job is no longer active, the continuation is resumed with the job's
                    // cancellation exception and the given outcome is dropped.
                    if (job != null && !job.isActive) {
                        val cause = job.getCancellationException()
                        resumeWith(Result.failure(cause))
                        resumedWithFailure = true
                    }

                    if (!resumedWithFailure) {
                        val updatedContext = context
                        // The thread context is switched to countOrElement only around the resume,
                        // and it is restored in finally even if the resume throws.
                        val oldValue = updatedContext.updateThreadContext(countOrElement)
                        try {
                            //resume
                            continuation.resumeWith(outcome)
                        } finally {
                            updatedContext.restoreThreadContext(oldValue)
                        }
                    }
                    // This runs the events that nested resumes queued during this call, until
                    // processUnconfinedEvent returns false.
                    while (eventLoop.processUnconfinedEvent()) {
                        // nothing
                    }
                } catch (e: Throwable) {
                    // Exceptions from the resume or the drain go to handleException instead of
                    // propagating to the caller.
                    handleException(e, null)
                } finally {
                    eventLoop.decrementUseCount(unconfined = true)
                }


            }
        }
    } else {
        resumeWith(outcome)
    }
}


internal fun DispatchedContinuation<Unit>.runUnconfined(): Boolean {
    val eventLoop = ThreadLocalEventLoop.getCurrent()
    if (eventLoop.isUnconfinedQueueEmpty()) return false
    if (eventLoop.isUnconfinedLoopActive()) {
        // When unconfined loop is active -- dispatch continuation for execution to avoid stack overflow
        result = Unit
        resumeMode = 1
        eventLoop.dispatchUnconfined(this)
        return true // have to dispatch
    }
    // Was not active -- run event loop until all unconfined tasks are executed
    eventLoop.incrementUseCount(unconfined = true)
    try {
        run()
        while (eventLoop.processUnconfinedEvent()) {
            // nothing
        }
    } catch (e: Throwable) {
        handleException(e, null)
    } finally {
        eventLoop.decrementUseCount(unconfined = true)
    }
    return false
}
