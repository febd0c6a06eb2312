/*
 * Calling any value with a second value returns them as a Pair.
 */
package unnamed

operator fun <A, B> A.invoke(b: B): Pair<A, B> {
    return Pair(this, b)
}
