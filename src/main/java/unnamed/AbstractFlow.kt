/*
 * Base flow that wraps each downstream collector in a SafeCollector bound to the caller's
 * coroutine context. It runs doCollect with that wrapper and releases its intercepted state
 * whether collection finishes or throws.
 */
package unnamed

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.coroutineContext

public abstract class AbstractFlow<T> : Flow<T> {

    @InternalCoroutinesApi
    public final override suspend fun collect(collector: FlowCollector<T>) {
        val safeCollector = SafeCollector(
            collector,
            coroutineContext
        )
        try {
            doCollect(safeCollector)
        } finally {
            safeCollector.releaseIntercepted()
        }
    }


    /**
     * When reached through collect, the collector passed here is the wrapping SafeCollector, not
     * the caller's original one.
     */
    public abstract suspend fun doCollect(collector: FlowCollector<T>)
}
