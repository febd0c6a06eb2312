/*
 * Declares a type whose instances can be looped over with Kotlin's for loop.
 */
package unnamed

interface ItemIterable<T> {
    operator fun iterator(): Iterator<T>
}
