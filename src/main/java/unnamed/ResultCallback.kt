/*
 * Declares an empty generic interface with type parameter R.
 */
package unnamed

interface ResultCallback<R>
