/*
 * Lets an ItemIterable be iterated once: getAndSet atomically clears the inner sequence, so every
 * later iterator() call throws.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReference

class OnceSequence<T>(sequence: ItemIterable<T>) : ItemIterable<T> {
    private val sequenceRef = AtomicReference<ItemIterable<T>?>(sequence)

    override fun iterator(): Iterator<T> = sequenceRef.getAndSet(null)?.iterator()
        ?: throw IllegalStateException("This sequence can be consumed only once.")
}
