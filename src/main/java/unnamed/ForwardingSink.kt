/*
 * Base for sinks that wrap another sink: every Sink call goes straight to the delegate, so
 * subclasses override only the calls they change.
 */
package unnamed

import java.io.IOException

/**
 * Forwards calls to a different instance of [Sink].
 */
abstract class ForwardingSink(private val delegate: Sink) : Sink {

    @Throws(IOException::class)
    override fun write(source: Buffer, byteCount: Long) {
        delegate.write(source, byteCount)
    }

    @Throws(IOException::class)
    override fun flush() {
        delegate.flush()
    }

    override fun timeout(): Timeout {
        return delegate.timeout()
    }

    @Throws(IOException::class)
    override fun close() {
        delegate.close()
    }

    override fun toString(): String {
        // Prints the subclass's simple name with the delegate's own description in parentheses.
        return javaClass.simpleName + "(" + delegate + ")"
    }
}
