/*
 * Converts between UTF-16 char pairs and Unicode code points, using the surrogate ranges D800–DBFF
 * and DC00–DFFF.
 */
package unnamed

/**
 * Helper for Unicode code point operations
 */
object CodePointHelper {

    fun codePointAt(seq: CharSequence, index: Int): Int {
        val c1 = seq[index]
        // A high surrogate at the last index, or one not followed by a low surrogate, falls
        // through and is returned as its own char code.
        if (isHighSurrogate(c1) && index + 1 < seq.length) {
            val c2 = seq[index + 1]
            if (isLowSurrogate(c2)) {
                return toCodePoint(c1, c2)
            }
        }
        return c1.code
    }

    fun isHighSurrogate(ch: Char): Boolean = ch >= '\uD800' && ch < '\uDC00'

    fun isLowSurrogate(ch: Char): Boolean = ch >= '\uDC00' && ch < '\uE000'

    fun charCount(codePoint: Int): Int = if (codePoint >= 0x10000) 2 else 1

    /**
     * For example, D83D and DE00 give 0xF400 + 0x200 + 0x10000 = 0x1F600.
     */
    fun toCodePoint(high: Char, low: Char): Int = (high.code shl 10) + low.code + (0x10000 - (0xD800 shl 10) - 0xDC00)
}
