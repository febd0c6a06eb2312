/*
 * Collects writes in an in-memory buffer and passes them on to the wrapped sink. Each write method
 * checks the closed flag, appends to buffer, then calls C(), which forwards the count from
 * buffer.g(). Remaining bytes wait for h(), flush or close, which forward the count from
 * buffer.R(). Close tries the final write, closes the wrapped sink even if that write fails, and
 * rethrows the first error. After that, methods that call check throw IllegalStateException.
 */
package unnamed

import java.io.IOException
import java.nio.ByteBuffer

class RealBufferedSink(
    private val sink: Sink
) : BufferedSink {

    override val buffer: Buffer = Buffer()
    /**
     * Once true it stays true; a second close returns early, so the wrapped sink is closed once.
     */
    var closed = false

    @kotlin.jvm.Throws(IOException::class)
    override fun write(source: Buffer, byteCount: Long) {
        check(!closed) { "closed" }
        buffer.write(source, byteCount)
        // The result of C() is dropped because this override returns Unit.
        C()
    }

    // Writes everything that is buffered to the underlying sink
    @kotlin.jvm.Throws(IOException::class)
    override fun h(): BufferedSink {
        check(!closed) { "closed" }
        val byteCount = buffer.R()
        if (byteCount > 0L) sink.write(buffer, byteCount)
        return this
    }

    // Writes only the complete segments of the buffer to the underlying sink
    @kotlin.jvm.Throws(IOException::class)
    override fun C(): BufferedSink {
        check(!closed) { "closed" }
        val byteCount = buffer.g()
        if (byteCount > 0L) sink.write(buffer, byteCount)
        return this
    }

    override fun close() {
        if (closed) return

        // Emit buffered data to the underlying sink. If this fails, we still need
        // to close the sink; otherwise we risk leaking resources.
        var thrown: Throwable? = null
        try {
            if (buffer.R() > 0L) {
                sink.write(buffer, buffer.R())
            }
        } catch (e: Throwable) {
            thrown = e
        }

        try {
            sink.close()
        } catch (e: Throwable) {
            // Only the first failure is kept, so a write error is reported ahead of a close error.
            if (thrown == null) thrown = e
        }

        // Set before rethrowing, so a failed close still counts as closed and is not retried.
        closed = true

        if (thrown != null) throw thrown
    }

    override fun isOpen(): Boolean = !closed

    @kotlin.jvm.Throws(IOException::class)
    override fun flush() {
        check(!closed) { "closed" }
        if (buffer.R() > 0L) {
            sink.write(buffer, buffer.R())
        }
        // Unlike h(), flush also flushes the wrapped sink after forwarding.
        sink.flush()
    }

    /**
     * Timeouts come from the wrapped sink; this class adds none.
     */
    override fun timeout() = sink.timeout()

    override fun toString() = "buffer($sink)"

    @kotlin.jvm.Throws(IOException::class)
    override fun write(source: ByteArray): BufferedSink {
        check(!closed) { "closed" }
        buffer.write(source)
        return C()
    }

    @kotlin.jvm.Throws(IOException::class)
    override fun write(source: ByteArray, offset: Int, byteCount: Int): BufferedSink {
        check(!closed) { "closed" }
        buffer.write(source, offset, byteCount)
        return C()
    }

    @kotlin.jvm.Throws(IOException::class)
    override fun write(source: ByteBuffer): Int {
        check(!closed) { "closed" }
        // The returned count is what buffer.write reported, not what reached the wrapped sink.
        val result = buffer.write(source)
        C()
        return result
    }

    @kotlin.jvm.Throws(IOException::class)
    override fun j(i: Int): BufferedSink {
        check(!closed) { "closed" }
        buffer.j(i)
        return C()
    }

    @kotlin.jvm.Throws(IOException::class)
    override fun m(i: Int): BufferedSink {
        check(!closed) { "closed" }
        buffer.m(i)
        return C()
    }

    @kotlin.jvm.Throws(IOException::class)
    override fun u(i: Int): BufferedSink {
        check(!closed) { "closed" }
        buffer.u(i)
        return C()
    }

    @kotlin.jvm.Throws(IOException::class)
    override fun w(i: Int): BufferedSink {
        check(!closed) { "closed" }
        buffer.w(i)
        return C()
    }

    @kotlin.jvm.Throws(IOException::class)
    override fun V(v: Long): BufferedSink {
        check(!closed) { "closed" }
        buffer.V(v)
        return C()
    }

    @kotlin.jvm.Throws(IOException::class)
    override fun o(v: Long): BufferedSink {
        check(!closed) { "closed" }
        buffer.o(v)
        return C()
    }

    @kotlin.jvm.Throws(IOException::class)
    override fun write(byteString: ByteString): BufferedSink {
        check(!closed) { "closed" }
        buffer.write(byteString)
        return C()
    }

    @kotlin.jvm.Throws(IOException::class)
    override fun t0(v: Long): BufferedSink {
        check(!closed) { "closed" }
        buffer.t0(v)
        return C()
    }

    @kotlin.jvm.Throws(IOException::class)
    override fun writeUtf8(string: String): BufferedSink {
        check(!closed) { "closed" }
        buffer.writeUtf8(string)
        return C()
    }

    @kotlin.jvm.Throws(IOException::class)
    override fun writeUtf8(string: String, beginIndex: Int, endIndex: Int): BufferedSink {
        check(!closed) { "closed" }
        buffer.writeUtf8(string, beginIndex, endIndex)
        return C()
    }

    @kotlin.jvm.Throws(IOException::class)
    override fun writeAll(source: Source): Long {
        // Reads into buffer up to 8192 bytes at a time until source returns -1, calling C() after
        // each read. The total counts bytes read, and some may still be buffered when it returns.
        var totalBytesRead = 0L
        while (true) {
            val readCount = source.read(buffer, 8192L)
            if (readCount == -1L) break
            totalBytesRead += readCount
            C()
        }
        return totalBytesRead
    }
}
