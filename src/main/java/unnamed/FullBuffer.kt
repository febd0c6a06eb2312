/*
 * Buffer subclass that reports isFull as false.
 */
package unnamed

internal open class FullBuffer : BufferBase() {
    override val isFull: Boolean get() = false
}
