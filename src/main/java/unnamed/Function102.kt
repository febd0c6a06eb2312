/*
 * Generic callback type with nine parameter types, extending ResultCallback of R.
 */
package unnamed

interface Function102<P1, P2, P3, P4, P5, P6, P7, P8, P9, R> : ResultCallback<R>
