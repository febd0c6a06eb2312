/*
 * A job that also yields a result of type T through the suspending await.
 */
package unnamed

interface Deferred<T> : Job2 {
    suspend fun await(): T
}
