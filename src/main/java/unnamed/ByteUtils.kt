/*
 * Stateless byte helpers: a range comparison, a bounds check, hex formatting from the Utf8Utils
 * digit table, and byte-order reversal by masking each byte and shifting it to its mirrored slot.
 */
package unnamed

object ByteUtils {

    /**
     * bytesLimit acts as a count from segment[pos] and bytes[bytesOffset]; a count of zero or less
     * returns true, and an index past either array's end throws.
     */
    fun rangeEquals(
        segment: ByteArray, pos: Int,
        bytes: ByteArray, bytesOffset: Int, bytesLimit: Int
    ): Boolean {
        var segmentPos = pos
        var i = 0
        while (i < bytesLimit) {
            if (segment[segmentPos + i] != bytes[bytesOffset + i]) {
                return false
            }
            i++
        }
        return true
    }

    fun checkOffsetAndCount(size: Long, offset: Long, byteCount: Long) {
        // Infix or binds tighter than <, so the first test is (offset or byteCount) < 0, which is
        // negative when either value is. The test uses size - offset rather than a sum, which
        // cannot overflow. For example, size=10, offset=4 and byteCount=7 throws, since 6 < 7.
        if (offset or byteCount < 0 || offset > size || size - offset < byteCount) {
            throw ArrayIndexOutOfBoundsException("size=$size offset=$offset byteCount=$byteCount")
        }
    }

    fun toHexString(b: Byte): String {
        val digits: CharArray = Utf8Utils.getHexDigits()
        val cs = charArrayOf(
            digits.get(b.toInt() shr 4 and 0xf),
            digits.get(b.toInt() and 0xf)
        )
        return String(cs)
    }

    fun intToHexString(i: Int): String {
        // Zero is special-cased because stripping leading '0' characters would leave an empty
        // string.
        if (i == 0) {
            return "0"
        }
        val cs = CharArray(8)
        val digits: CharArray = Utf8Utils.getHexDigits()
        cs[0] = digits.get(i shr 28 and 0xf)
        cs[1] = digits.get(i shr 24 and 0xf)
        cs[2] = digits.get(i shr 20 and 0xf)
        cs[3] = digits.get(i shr 16 and 0xf)
        cs[4] = digits.get(i shr 12 and 0xf)
        cs[5] = digits.get(i shr 8 and 0xf)
        cs[6] = digits.get(i shr 4 and 0xf)
        cs[7] = digits.get(i and 0xf)
        var start = 0
        while (start < 8 && cs[start] == '0') start++
        return String(
            cs,
            start,
            8 - start
        )
    }

    fun reverseBytesInt(i: Int): Int {
        // Infix calls group left to right, so each byte is masked before it is shifted. ushr keeps
        // the top byte from sign-extending, so 0x12345678 becomes 0x78563412.
        return i and 0xff shl 24 or
                (i and 0xff00 shl 8) or
                (i and 0xff0000 ushr 8) or
                (i and -0x1000000 ushr 24)
    }

    fun reverseBytesLong(v: Long): Long {
        return v and 0xffL shl 56 or
                (v and -0x100000000000000L ushr 56) or
                (v and 0xff000000000000L ushr 40) or
                (v and 0xff0000000000L ushr 24) or
                (v and 0xff00000000L ushr 8) or
                (v and 0xff000000L shl 8) or
                (v and 0xff0000L shl 24) or
                (v and 0xff00L shl 40)
    }

    fun reverseBytesShort(s: Short): Short {
        val i = s.toInt() and 0xffff
        return (i and 0xff shl 8 or (i and 0xff00 ushr 8)).toShort()
    }
}
