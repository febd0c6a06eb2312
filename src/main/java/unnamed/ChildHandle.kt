/*
 * Links parent and child jobs: completion of the parent cancels the child, and the child's
 * cancellation is forwarded to the parent.
 */
package unnamed

class ChildHandle(
    job: JobSupport,
    val childJob: ChildJob
) : JobNode<JobSupport>(job), ChildHandleRef {

    override fun invoke(cause: Throwable?) {
        childJob.parentCancelled(job)
    }

    override fun childCancelled(cause: Throwable): Boolean =
        job.childCancelled(cause)

    override fun toString(): String = "ChildHandle[$childJob]"
}
