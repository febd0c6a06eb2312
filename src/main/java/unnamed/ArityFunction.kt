/*
 * Extends ResultCallback with a read-only integer arity property.
 */
package unnamed

interface ArityFunction<R> : ResultCallback<R> {

    val arity: Int

}
