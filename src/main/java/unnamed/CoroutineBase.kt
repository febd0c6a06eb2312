/*
 * Base for a coroutine that is its own job, scope and continuation. resumeWith wraps the result,
 * completes the job state once, and passes the final state to onResult. handleOnCompletion sends a
 * HandledFailure to onCancelledResult and any other state to onSuccess. handleStart forwards to
 * onStart. startCoroutine attaches to the parent Job2 taken from initialContext before it runs the
 * block.
 */
package unnamed

internal abstract class CoroutineBase<T>(
    protected val initialContext: ContextChain,
    active: Boolean
) : JobSupport(active), Job2, Continuation<T>, CoroutineScope {
    /**
     * Puts this coroutine into its own context on top of initialContext.
     */
    final override val context: ContextChain = initialContext + this

    final override fun handleCancellation(e: Throwable) {
        CoroutineExceptionHandling.handleCoroutineException(context, e)
    }

    override fun nameString(): String {
        val coroutineName = CoroutineNameUtil.getCoroutineName(context) ?: return super.nameString()
        return "\"$coroutineName\":${super.nameString()}"
    }

    final override fun handleOnCompletion(o: Any?) {
        if (o is HandledFailure) {
            onCancelledResult(o.cause, o.isHandled())
        } else {
            onSuccess(o as T)
        }
    }

    final override fun handleStart() {
        onStart()
    }

    override val coroutineContext: ContextChain get() = context

    override fun isActive(): Boolean = super.isActive()

    final override fun resumeWith(r: Result<T>) {
        val state = wrapFailure(r)
        val completed = makeCompletingOnce(state)
        // onResult runs only when makeCompletingOnce returns a state that is not the suspended
        // marker.
        if (completed === CoroutineSuspendMarker.suspended) {
            return
        }
        onResult(completed)
    }

    protected open fun onResult(o: Any?) = completeWith(o)

    fun cancelParentJob() {
        attachParent(initialContext[Job2])
    }

    override fun cancelledMessage(): String {
        return "${DebugStrings.simpleClassName(this)} was cancelled"
    }

    internal fun <R> startCoroutine(start: CoroutineStart, receiver: R, block: suspend R.() -> T) {
        // The parent link is set before the block starts.
        cancelParentJob()
        start(block, receiver, this)
    }

    open fun onCancelledResult(cause: Throwable, handled: Boolean) {}
    open fun onSuccess(value: T) {}
    open fun onStart() {}

}
