/*
 * Abstract mutable set built on AbstractSet; subclasses must supply size.
 */
package unnamed

abstract class SizedSet <E> : java.util.AbstractSet<E>(), MutableSet<E> {

    abstract override val size: Int
}
