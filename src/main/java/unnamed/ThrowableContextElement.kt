/*
 * Coroutine context element that carries a Throwable and can be looked up by its companion Key.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

class ThrowableContextElement(@JvmField val exception: Throwable) : CoroutineContext.Element {
    override val key: CoroutineContext.Key<*> = Key

    companion object Key : CoroutineContext.Key<ThrowableContextElement>
}
