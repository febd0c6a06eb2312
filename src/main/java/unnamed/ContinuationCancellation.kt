/*
 * A cancellation failure for a continuation. When no cause is given, it defaults to a
 * CancellationException naming the continuation. It also carries a one-shot resumed flag that is
 * flipped atomically.
 */
package unnamed

import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import kotlin.coroutines.Continuation

internal class ContinuationCancellation(continuation: Continuation<*>, cause: Throwable?, isAnonymous: Boolean) : HandledFailure(
    cause ?: CancellationException("Continuation $continuation was cancelled normally"),
    isAnonymous
) {
    companion object {
        @JvmField
        val RESUMED_UPDATER = AtomicIntegerFieldUpdater.newUpdater(ContinuationCancellation::class.java, "_resumed")
    }

    @Volatile
    @JvmField
    var _resumed = 0 // 0 - new, 1 - resumed

    /**
     * Returns true only for the first caller that moves the flag from 0 to 1; every later call
     * gets false.
     */
    fun tryResume(): Boolean = RESUMED_UPDATER.compareAndSet(this, 0, 1)
}
