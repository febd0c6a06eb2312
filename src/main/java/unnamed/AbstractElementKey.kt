/*
 * A coroutine context key for a subtype element that also matches its base key, so a lookup by
 * either key can find and cast the same element.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

public abstract class AbstractElementKey<B : CoroutineContext.Element, E : B>(
    baseKey: CoroutineContext.Key<B>,
    private val safeCast: (element: CoroutineContext.Element) -> E
) : CoroutineContext.Key<E> {
    /**
     * Flattens nested keys: when given another AbstractElementKey, it stores that key's root base
     * key, so isKeyOf compares only against the root.
     */
    private val baseKey: CoroutineContext.Key<*> =
            if (baseKey is AbstractElementKey<*, *>) baseKey.baseKey else baseKey

    public fun isKeyOf(key: CoroutineContext.Key<*>): Boolean = key === this || baseKey === key

    internal fun castElement(element: CoroutineContext.Element): E = safeCast(element)
}
