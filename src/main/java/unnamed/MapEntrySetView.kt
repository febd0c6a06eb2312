/*
 * Entry-set view over a BackingMap: lookups, removals, clear, size and iteration all go straight
 * to the map, so changes made through either one appear in the other. Adding entries through the
 * view is unsupported and throws. Bulk retain and remove call the map's checkIsMutable before
 * running the inherited element-by-element logic.
 */
package unnamed

class MapEntrySetView<K, V>(val backingMap: BackingMap<K, V>) : AbstractEntrySet<MutableMap.MutableEntry<K, V>, K, V>() {
    override fun add(element: MutableMap.MutableEntry<K, V>): Boolean {
        throw UnsupportedOperationException()
    }

    override fun addAll(elements: Collection<MutableMap.MutableEntry<K, V>>): Boolean {
        throw UnsupportedOperationException()
    }

    override fun clear() {
        backingMap.clear()
    }

    override fun containsAll(elements: Collection<MutableMap.MutableEntry<K, V>>): Boolean {
        return backingMap.containsAllEntries(elements)
    }

    override fun containsEntryInternal(element: Map.Entry<K, V>): Boolean {
        return backingMap.containsEntry(element)
    }

    override fun removeEntry(element: Map.Entry<*, *>): Boolean {
        return backingMap.removeEntry(element)
    }

    override fun retainAll(elements: Collection<MutableMap.MutableEntry<K, V>>): Boolean {
        // Runs the mutability check before any element is examined, even when nothing would be
        // removed.
        backingMap.checkIsMutable()
        return super.retainAll(elements)
    }

    override fun removeAll(elements: Collection<MutableMap.MutableEntry<K, V>>): Boolean {
        backingMap.checkIsMutable()
        return super.removeAll(elements)
    }

    /**
     * Size is read from the map rather than counted from iterated entries.
     */
    override fun getCount(): Int = backingMap.size

    override fun isEmpty(): Boolean = backingMap.isEmpty()

    override fun iterator(): MutableIterator<MutableMap.MutableEntry<K, V>> = backingMap.entriesIterator()
}
