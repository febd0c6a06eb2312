/*
 * Incomplete-state handler that always reports itself active with no parent list, and when
 * disposed passes itself to its job's h0 through a JobSupport cast.
 */
package unnamed

abstract class AbstractCoroutineJob<J : Job>(val job: J) : ThrowableCallback(), DisposableHandle, IncompleteState {

    override val parentHandle: HandlerList?
        get() = null

    override val isActive: Boolean
        get() = true

    override fun dispose() {
        (job as JobSupport).h0(this)
    }

}
