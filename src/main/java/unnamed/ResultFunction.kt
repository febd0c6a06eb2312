/*
 * Type that combines a named callable and a result callback for R.
 */
package unnamed

interface ResultFunction<R> : NamedCallable<R>, ResultCallback<R>
