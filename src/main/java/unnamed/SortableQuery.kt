/*
 * Declares orderBy, which takes item adapters for T and returns a QueryResult.
 */
package unnamed

interface SortableQuery<T> {
    fun orderBy(vararg adapters: BaseItemAdapter<T, *>): QueryResult<T>
}
