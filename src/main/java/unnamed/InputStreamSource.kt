/*
 * Adapts an InputStream to the Source interface by reading straight into the buffer's tail
 * segment. Each read checks the timeout first, then fills at most the space left in that segment,
 * and then updates the segment and the buffer size.
 */
package unnamed

import java.io.IOException
import java.io.InputStream

internal class InputStreamSource(
    private val input: InputStream,
    private val timeout: Timeout
) : Source {
    override fun timeout() = timeout

    override fun read(sink: Buffer, byteCount: Long): Long {
        // A zero request returns before the negative check runs.
        if (byteCount == 0L) return 0

        require(byteCount >= 0) { "byteCount < 0: $byteCount" }

        return try {
            timeout.f()
            val tail = sink.Y(1)
            // The read is capped at Segment.SIZE minus tail.d, so it can return fewer bytes than
            // byteCount.
            val maxToCopy = minOf(byteCount, (Segment.SIZE - tail.d).toLong()).toInt()
            val bytesRead = input.read(tail.b, tail.d, maxToCopy)
            if (bytesRead == -1) {
                // 尾部段未写入任何数据时，将其归还到段池
                if (tail.c == tail.d) {
                    sink.a = tail.b()
                    SegmentPool.recycle(tail)
                }
                return -1
            }
            tail.d += bytesRead
            sink.Q(sink.R() + bytesRead)
            return bytesRead.toLong()
        } catch (e: AssertionError) {
            // Only this Android getsockname AssertionError becomes an IOException, and all others
            // are rethrown unchanged.
            if (e.isAndroidGetsocknameError) throw IOException(e)
            throw e
        }
    }

    override fun close() {
        input.close()
    }

    override fun toString() = "source($input)"
}
