/*
 * BufferQueue of QueueNode entries, built by passing false to its constructor.
 */
package unnamed

internal class RendezvousQueue : BufferQueue<QueueNode>(false)
