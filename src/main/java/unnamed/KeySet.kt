/*
 * Mutable key view of a BackingMap. Reads and removals go straight to the map, so a change made
 * through either side shows in the other. Adding is refused because a key alone carries no value.
 */
package unnamed

internal class KeySet<E>(
    private val backing: BackingMap<E, *>,
) : SizedSet<E>(), MutableSet<E> {
    override val count: Int
        get() = backing.size

    override fun add(element: E): Boolean {
        throw UnsupportedOperationException()
    }

    override fun addAll(elements: Collection<E>): Boolean {
        throw UnsupportedOperationException()
    }

    override fun clear() {
        backing.clear()
    }

    override operator fun contains(element: E): Boolean {
        return backing.containsKey(element)
    }

    override fun isEmpty(): Boolean {
        return backing.isEmpty()
    }

    override fun iterator(): MutableIterator<E> {
        return backing.keysIterator()
    }

    override fun remove(element: E): Boolean {
        // A result of zero or more counts as a removal; anything below zero gives false.
        return backing.removeKey(element) >= 0
    }

    override fun removeAll(elements: Collection<E>): Boolean {
        // Mutability is checked before the inherited bulk removal runs, and retainAll below does
        // the same.
        backing.checkIsMutable()
        return super.removeAll(elements)
    }

    override fun retainAll(elements: Collection<E>): Boolean {
        backing.checkIsMutable()
        return super.retainAll(elements)
    }
}
