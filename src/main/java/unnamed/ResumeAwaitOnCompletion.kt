/*
 * Completion handler that resumes a waiting continuation with a job's final outcome once the job
 * finishes.
 */
package unnamed

internal class ResumeAwaitOnCompletion<T>(
    job: JobSupport,
    private val continuation: CancellableContinuation<T>
) : AbstractCoroutineJob<JobSupport>(job) {
    public override fun invoke(cause: Throwable?) = onError(cause)
    override fun onError(cause: Throwable?) {
        val state = job.state
        assert { state !is ChildHandle }
        // The cause argument is not used. An exceptional job.state resumes with its cause, and any
        // other state is unboxed and cast to T.
        if (state is CompletedExceptionally)
            continuation.resumeWithException(state.cause)
        else
            continuation.resume(state.unboxState() as T)
    }

    override fun toString(): String = "ResumeAwaitOnCompletion[$continuation]"
}
