package unnamed

/**
 * An implementation of ByteStringPrefix that does nothing with the bytes written to them. Like streams
 * sent to **<code>/dev/null</code>**, anything written is discarded.
 */
internal class DiscardingSink : ByteStringPrefix {
    override fun write(source: Buffer, byteCount: Long) {
        // Skipping consumes byteCount bytes from source, so the caller sees them as written.
        source.skip(byteCount)
    }

    override fun flush() {
    }

    override fun timeout(): IoTimeout {
        // No timeout applies, since nothing here waits.
        return IoTimeout.NONE
    }

    override fun close() {
    }
}
