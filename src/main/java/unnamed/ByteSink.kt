/*
 * Declares the operations of a writable channel that stages bytes in a buffer it exposes. Every
 * write method returns a ByteSink so calls can be chained, and every method may throw IOException.
 * The writes cover byte arrays and ranges of them, UTF-8 strings and string ranges, fixed-width
 * integers, hex or decimal text of a long, and byte strings. emit, emitCompleteSegments and flush
 * are the calls left for moving staged bytes on.
 */
package unnamed

import java.io.IOException
import java.nio.channels.WritableByteChannel

/**
 * A sink that keeps a buffer internally.
 */
interface ByteSink : ByteStringPrefix, WritableByteChannel {
  /** Returns this sink's internal buffer. */
  val buffer: Buffer

  /**
   * Returns a Long rather than the sink, so it ends a chain of writes.
   */
  @Throws(IOException::class)
  fun writeAll(source: Source): Long

  @Throws(IOException::class)
  fun writeUtf8(string: String): ByteSink

  @Throws(IOException::class)
  fun writeUtf8Range(string: String, beginIndex: Int, endIndex: Int): ByteSink

  @Throws(IOException::class)
  fun writeBytes(source: ByteArray): ByteSink

  @Throws(IOException::class)
  fun write(source: ByteArray, offset: Int, byteCount: Int): ByteSink

  @Throws(IOException::class)
  fun writeByte(b: Int): ByteSink

  @Throws(IOException::class)
  fun writeShort(s: Int): ByteSink

  @Throws(IOException::class)
  fun writeLong(v: Long): ByteSink

  @Throws(IOException::class)
  fun writeHexLong(v: Long): ByteSink

  @Throws(IOException::class)
  fun writeDecimalLong(v: Long): ByteSink

  @Throws(IOException::class)
  fun writeInt(i: Int): ByteSink

  @Throws(IOException::class)
  fun writeIntLe(i: Int): ByteSink

  @Throws(IOException::class)
  fun writeByteString(byteString: ByteString): ByteSink

  @Throws(IOException::class)
  fun emit(): ByteSink

  @Throws(IOException::class)
  fun emitCompleteSegments(): ByteSink

  @Throws(IOException::class)
  override fun flush()
}
