/*
 * A read-only map that is always empty: every lookup returns false or null, size is 0, and the
 * key, entry and value views are EmptySet and EmptyList. It equals any empty Map and hashes to 0,
 * which matches the Map contract for an empty map.
 */
package unnamed

import java.io.Serializable

/**
 * Пустая карта только для чтения.
 * */
object EmptyMap: Map<Any?, Any?>, Serializable {

    /**
     * Only a Void argument reaches containsEmptyValue, and that also returns false, so the result
     * is false for any value.
     */
    override fun containsValue(value: Any?): Boolean = if(value is Void) containsEmptyValue(value) else false
    override fun containsKey(key: Any?): Boolean = false

    private fun containsEmptyValue(value: Void): Boolean {
        return false
    }

    override fun get(key: Any?): Any? = findEntry(key)
    private fun findEntry(key: Any?): Nothing? = null
    override val entries: Set<Map.Entry<Any,Any?>> get() = getEmptyEntries()
    private fun getEmptyEntries(): Set<Map.Entry<Any,Any?>> = EmptySet

    override val keys: Set<Any?> get() = getEmptyKeys()
    private fun getEmptyKeys(): Set<Any?> = EmptySet
    override val values: Collection<Any?> get() = getEmptyValues()
    private fun getEmptyValues(): Collection<Any?> = EmptyList
    private fun emptySize() = 0
    override val size: Int get() = emptySize()
    override fun isEmpty(): Boolean = true

    override fun equals(other: Any?): Boolean = other is Map<*, *> && other.isEmpty()
    override fun hashCode(): Int = 0
    override fun toString(): String = "{}"
}
