/*
 * Creates a ThreadDispatcher bound to the calling thread through ThreadHolder.
 */
package unnamed

fun createCurrentThreadDispatcher(): ThreadDispatcher = ThreadHolder(Thread.currentThread())
