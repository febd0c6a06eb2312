/*
 * Collection base whose size always delegates to the subclass's count().
 */
package unnamed

import java.util.AbstractCollection

abstract class CountedCollection<E> : AbstractCollection<E>(), Collection<E> {
    abstract fun count(): Int

    final override val size: Int
        get() = count()

}
