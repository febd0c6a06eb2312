/*
 * Base for restricted-suspension coroutine continuations: construction rejects any non-null
 * completion whose context is not EmptyCoroutineContext, and the continuation's own context is
 * always empty.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

abstract class n92(
    completion: Continuation<Any?>?,
) : e92(completion) {
    init {
        require(completion == null || completion.context === EmptyCoroutineContext) {
            "Coroutines with restricted suspension must have EmptyCoroutineContext"
        }
    }

    override val context: CoroutineContext get() = EmptyCoroutineContext
}
