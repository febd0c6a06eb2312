/*
 * Presents several byte arrays as one logical byte string, using directory to map logical offsets
 * to array positions. For n segments, directory[i] with i < n is the cumulative logical end of
 * segment i, and directory[n + i] is where segment i's bytes start inside segments[i]. Each method
 * walks the segments from a starting index, turning a logical offset into a segment index and an
 * array position. Methods that need one flat array, such as toString, first copy everything
 * through z().
 */
package unnamed

import java.security.MessageDigest
import kotlin.math.min

/** An immutable sequence of bytes.  */
class SegmentedByteString internal constructor(
    @field:Transient internal val segments: Array<ByteArray>,
    @field:Transient internal val directory: IntArray
) : ByteString(ByteString.a.h()) {

    /**
     * Wraps each touched slice of segments in a Segment, adds it to the buffer's ring, then passes
     * buffer.R() + byteCount to buffer.Q. Example: with directory [3, 8, 2, 0] and offset 4, the
     * walk starts in segment 1, whose logical range is 3 to 8, at array position 0 + (4 - 3) = 1.
     */
    override fun B(buffer: Buffer, offset: Int, byteCount: Int) {
            var offset = offset
            val segmentCount = segments.size
            val endIndex = offset + byteCount
            var segmentIndex = segmentIndexOf(offset)
            while (offset < endIndex) {
                val segmentOffset = if (segmentIndex == 0) 0 else directory[segmentIndex - 1]
                val segmentSize = directory[segmentIndex] - segmentOffset
                val directoryIndex = segmentCount + segmentIndex
                val segmentPos = directory[directoryIndex]
                // Clamps the chunk to whichever ends first, the requested range or this segment.
                val byteCountInSegment = min(endIndex, segmentOffset + segmentSize) - offset
                val pos = segmentPos + (offset - segmentOffset)
                val tp = Segment(segments[segmentIndex], pos, (pos + byteCountInSegment), true, false)
                // An empty buffer gets the first segment linked to itself in both directions;
                // later segments are pushed after head.prev.
                if (buffer.head == null) {
                    tp.prev = tp
                    tp.next = tp
                    buffer.head = tp
                } else {
                    buffer.head!!.prev!!.push(tp)
                }
                offset += byteCountInSegment
                segmentIndex++
            }
            buffer.Q(buffer.R() + byteCount)
    }

    override fun a(): String = toByteString().a()

    fun toByteString(): ByteString =
            ByteString(z())

    /**
     * Feeds each segment's slice to the digest in order, so the result equals hashing the flat
     * bytes; each slice length is directory[i] minus the previous cumulative end.
     */
    override fun e(algorithm: String): ByteString {
        val digest = MessageDigest.getInstance(algorithm)
        val segmentCount = segments.size
        var pos = 0
        var i = 0
        while (i < segmentCount) {
            val segmentPos = directory[segmentCount + i]
            val nextSegmentOffset = directory[i]
            digest.update(segments[i], segmentPos, nextSegmentOffset - pos)
            pos = nextSegmentOffset
            i++
        }
        return ByteString(digest.digest())
    }

    /**
     * Any ByteString, segmented or not, counts as equal when w() matches and q finds all w() bytes
     * equal from offset 0.
     */
    override fun equals(other: Any?): Boolean {
        when {
            other === this -> {
                return true
            }
            other is ByteString -> {
                if (other.w() == w() && q(0, other, 0, w()))
                    return true
                return false
            }
            else -> {
                return false
            }
        }
    }

    /**
     * A nonzero i() is returned as is; otherwise the hash starts at 1 and becomes result2 * 31 +
     * byte for every byte in order, then is handed to s. Bytes are signed, so a single byte 0xFF
     * gives 31 - 1 = 30.
     */
    override fun hashCode(): Int {
        val result = i()
        if (result != 0) {
            return result
        }
        var result2 = 1
        val segmentCount = segments.size
        var pos = 0
        var i = 0
        while (i < segmentCount) {
            val segmentPos = directory[segmentCount + i]
            val nextSegmentOffset = directory[i]
            val segment = segments[i]
            val p = segmentPos + (nextSegmentOffset - pos)
            var j = segmentPos
            while (j < p) {
                result2 = (result2 * 31) + segment[j]
                j++
            }
            pos = nextSegmentOffset
            i++
        }
        s(result2)
        return result2
    }

    /**
     * The last cumulative end in directory, which is the total number of bytes.
     */
    override fun j(): Int = directory[segments.size - 1]

    override fun l(): String = toByteString().l()

    override fun m(): ByteArray = z()

    /**
     * Checks pos against that total, then reads the byte at its array position; with directory [3,
     * 8, 2, 0], pos 4 reads segments[1][4 - 3 + 0].
     */
    override fun n(pos: Int): Byte {
        ByteUtils.checkOffsetAndCount(directory[segments.size - 1].toLong(), pos.toLong(), 1)
        val segment = segmentIndexOf(pos)
        val segmentOffset = if (segment == 0) 0 else directory[segment - 1]
        return segments[segment][pos - segmentOffset + directory[segments.size + segment]]
    }

    /**
     * Compares chunk by chunk, handing each segment's slice to other.r with otherOffset advanced
     * by the bytes already matched, and stops at the first mismatch.
     */
    override fun q(
            offset: Int,
            other: ByteString,
            otherOffset: Int,
            byteCount: Int
    ): Boolean {
        var otherOffset = otherOffset
        if (offset < 0 || offset > w() - byteCount) {
            return false
        }
        val segmentCount = segments.size
        var offset2 = offset
        val endIndex = offset + byteCount
        var segment = segmentIndexOf(offset)
        while (offset2 < endIndex) {
            val segmentOffset = if (segment == 0) 0 else directory[segment - 1]
            val segmentSize = directory[segment] - segmentOffset
            val byteCountInSegment = min(endIndex, segmentOffset + segmentSize) - offset2
            val pos = directory[segmentCount + segment] + (offset2 - segmentOffset)
            if (!other.r(otherOffset, segments[segment], pos, byteCountInSegment)) {
                return false
            }
            otherOffset += byteCountInSegment
            offset2 += byteCountInSegment
            segment++
        }
        return true
    }

    override fun r(
            offset: Int,
            other: ByteArray,
            otherOffset: Int,
            byteCount: Int
    ): Boolean {
        var otherOffset = otherOffset
        // Unlike q, this also rejects a range that falls outside other.
        if (offset < 0 || offset > w() - byteCount
                || otherOffset < 0 || otherOffset > other.size - byteCount
        ) {
            return false
        }
        val segmentCount = segments.size
        var offset2 = offset
        val endIndex = offset + byteCount
        var segment = segmentIndexOf(offset)
        while (offset2 < endIndex) {
            val segmentOffset = if (segment == 0) 0 else directory[segment - 1]
            val segmentSize = directory[segment] - segmentOffset
            val byteCountInSegment = min(endIndex, segmentOffset + segmentSize) - offset2
            val pos = directory[segmentCount + segment] + (offset2 - segmentOffset)
            if (!ByteUtils.rangeEquals(segments[segment], pos, other, otherOffset, byteCountInSegment)) {
                return false
            }
            otherOffset += byteCountInSegment
            offset2 += byteCountInSegment
            segment++
        }
        return true
    }

    override fun toString(): String = toByteString().toString()

    override fun y(): ByteString = toByteString().y()

    /**
     * Builds a new array of w() bytes and, for each segment, passes its slice bounds and
     * outputPos, the running total of slice lengths, to j72.d.
     */
    override fun z(): ByteArray {
        val result = ByteArray(w())
        val segmentCount = segments.size
        var pos = 0
        var i = 0
        var outputPos = 0
        while (i < segmentCount) {
            val segmentPos = directory[segmentCount + i]
            val nextSegmentOffset = directory[i]
            j72.d(segments[i], result, outputPos, segmentPos, segmentPos + (nextSegmentOffset - pos))
            outputPos += nextSegmentOffset - pos
            pos = nextSegmentOffset
            i++
        }
        return result
    }
}
