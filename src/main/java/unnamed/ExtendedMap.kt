/*
 * Extends read-only Map with getValueFor, whose result type is non-nullable.
 */
package unnamed

interface ExtendedMap<K, V : Any> : Map<K, V> {

    fun getValueFor(key: K): V

}
