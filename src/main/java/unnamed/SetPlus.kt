/*
 * Returns a new insertion-ordered set of this set's elements, then the given elements.
 */
package unnamed

public operator fun <T> Set<T>.plus(elements: Iterable<T>): Set<T> {
    val result = LinkedHashSet<T>(initialCapacity(collectionSizeOrNull(elements)?.let { this.size + it } ?: (size * 2)))
    result.addAll(this)
    CollectionUtils.addAll(result, elements)
    return result
}
