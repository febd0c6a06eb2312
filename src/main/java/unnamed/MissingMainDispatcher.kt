/*
 * A Main dispatcher that fails on use: dispatching, checking whether dispatch is needed and
 * scheduling a delay all throw. Each explains why no usable Main dispatcher exists.
 */
package unnamed

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Delay
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlin.coroutines.CoroutineContext

internal class MissingMainDispatcher(
    private val cause: Throwable?,
    private val errorHint: String?
) : MainCoroutineDispatcher(), Delay {

    /**
     * immediate returns this same object, so the immediate variant fails the same way.
     */
    override val immediate: MainCoroutineDispatcher
        get() = this

    override fun dispatch(context: CoroutineContext, block: Runnable) = throwMissingMainDispatcher()

    override fun isDispatchNeeded(context: CoroutineContext): Boolean = throwMissingMainDispatcher()

    @InternalCoroutinesApi
    override fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>) = throwMissingMainDispatcher()

    override fun toString(): String = "Main[missing" + (if (cause != null) ", cause=$cause" else "") + "]"

    private fun throwMissingMainDispatcher(): Nothing {
        // Without a recorded cause, this delegates to throwMainDispatcherUnavailable.
        if (cause == null) {
            throwMainDispatcherUnavailable()
        }

        // The hint is appended after a period; a hint "X" gives a message ending in "initialize.
        // X".
        val sneakyDetails = if (errorHint == null) "" else ". $errorHint"
        throw IllegalStateException("Module with the Main dispatcher had failed to initialize$sneakyDetails", cause)
    }
}
