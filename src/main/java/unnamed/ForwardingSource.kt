/*
 * Wraps another Source and hands each read, timeout and close call straight to it, so a subclass
 * overrides only the calls it changes.
 */
package unnamed

import java.io.IOException

/** A [Source] which forwards calls to another. Useful for subclassing.  */
abstract class ForwardingSource(@get:JvmName("delegate") val delegate: Source) : Source {
    fun _deprecated_delegate(): Source = delegate

    @Throws(IOException::class)
    override fun read(sink: Buffer, byteCount: Long): Long {
        return delegate.read(sink, byteCount)
    }

    override fun timeout(): Timeout {
        return delegate.timeout()
    }

    @Throws(IOException::class)
    override fun close() {
        delegate.close()
    }

    override fun toString(): String {
        // Prints the runtime subclass name around the delegate, e.g. MySource(inner).
        return javaClass.simpleName + "(" + delegate + ")"
    }
}
