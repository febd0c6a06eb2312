/*
 * Coroutine context element for a cancellable unit of work. It offers state queries, cancellation
 * with an optional cause, child attachment, completion callbacks and an explicit start. Its
 * companion is the key for finding it in a context, as in context[Job2].
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

interface Job2 : CoroutineContext.Element {

    val isActive: Boolean

    fun isCancelled(): Boolean

    public fun getCancellationException(): CancellationException?

    fun cancel(cause: CancellationException? = null)

    public fun attachChild(child: ChildJob): ChildHandleRef

    public fun invokeOnCompletion(
        onCancelling: Boolean = false,
        invokeImmediately: Boolean = true,
        handler: CompletionHandler
    ): DisposableHandle

    fun start(): Boolean

    companion object Key : CoroutineContext.Key<Job2> {
        init {
            // Loads the CoroutineExceptionHandler key together with this one
            CoroutineExceptionHandler
        }
    }
}
