package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext

/**
 * 以[job]为父级创建[ChildCompletion]
 */
public fun createScope(job: Job? = null): ScopeMarker = ChildCompletion(job)

/** Cancels the job in the context, if there is one. */
public fun CoroutineContext.cancelJob(cause: CancellationException? = null) {
    // Does nothing when the context has no Job.
    this[Job]?.cancel(cause)
}

/**
 * Ensures that the job of this context is active.
 */
public fun CoroutineContext.ensureActive() {
    // A context without a Job throws IllegalStateException instead of passing.
    this[Job]?.ensureActive() ?: error("Context cannot be checked for liveness because it does not have a job: $this")
}


public fun Job.ensureActive() {
    if (!isActive) throw this.getCancellationException()
}
