/*
 * Interface extending NamedCallable that adds no members of its own.
 */
package unnamed

interface SharedValue<V> : NamedCallable<V> {
}
