/*
 * Single-method interface giving read access to a value of type T.
 */
package unnamed

interface ValueHolder<T> {
    fun getValue(): T
}
