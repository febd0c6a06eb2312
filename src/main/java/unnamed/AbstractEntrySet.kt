/*
 * Routes contains and remove for map-entry sets into two abstract hooks, so subclasses define
 * entry lookup and removal while those overrides stay final.
 */
package unnamed

internal abstract class AbstractEntrySet<E : Map.Entry<K, V>, K, V> : SizedSet<E>() {

    abstract fun containsEntryInternal(entry: Map.Entry<K, V>): Boolean
    abstract fun removeEntry(entry: Map.Entry<*, *>): Boolean

    fun containsEntry(element: E): Boolean = containsEntryInternal(element)

    final override fun contains(element: E): Boolean = containsEntry(element)

    final override fun remove(element: E): Boolean = removeEntry(element)
}
