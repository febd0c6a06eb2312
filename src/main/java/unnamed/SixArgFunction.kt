/*
 * A six-type-parameter interface extending ResultCallback with no members of its own.
 */
package unnamed

public interface SixArgFunction<P1, P2, P3, P4, P5, P6, R> : ResultCallback<R>
