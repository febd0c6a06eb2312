/*
 * Walks a UTF-8 byte array one code point at a time, adding 1 or 2 to a running UTF-16 length
 * until it reaches the requested code point. The same file also parses hex digits and writes a
 * ByteString slice into a Buffer.
 */
package unnamed

internal object Utf8Utils {
  @JvmStatic
  fun utf8CharCount(input: ByteArray, index: Int): Int = safeUtf8CharCount(input, index)

  // Returns the number of UTF-16 chars before the code point at [index], or -1 on invalid input
  @JvmStatic
  private fun safeUtf8CharCount(input: ByteArray, index: Int): Int {
    val limit = input.size

    var currentIndex = 0

    var currentCharIndex = 0

    var codePointCount = 0

    // When index is at or past the number of code points, the loop runs to the end and the total
    // UTF-16 length is returned. For example, the bytes of "ab" with index 5 give 2.
    while (currentIndex < limit) {

      val char: Int
      // 1 Byte char
      if (input[currentIndex] >= 0) {

        // In every branch the index check comes before validation. Input that is malformed or
        // disallowed at or after the target code point still yields a count, and -1 comes only
        // from code points before it.
        if (codePointCount == index) {
          return currentCharIndex
        }

        val c = input[currentIndex].toInt()

        // Rejects control characters other than LF and CR, the range 127..159, and U+FFFD. For a
        // single byte c is 0..127, so the count added is always 1.
        if (c != 10 && c != 13 && (c in 0..31 || c in 127..159) || c == 65533) {
          return -1
        }

        char = if (c < 65536) {
          1
        } else {
          2
        }

        currentIndex += 1

      }

      else {

        var byte1 = input[currentIndex].toInt()
        // Bytes are signed, so a lead byte of the form 110xxxxx shifts to -2. For example, 0xC3 is
        // -61, and -61 shr 5 is -2.
        if ((byte1 shr 5) == -2) {

          val nextIndex = currentIndex+1
          // Two bytes
          if (limit <= nextIndex) {

            if (codePointCount == index) {
              return currentCharIndex
            }

            return -1
          }


          byte1 = input[currentIndex].toInt()

          val byte2: Int = input[currentIndex + 1].toInt()

          // Each continuation byte must have the form 10xxxxxx.
          if ((byte2 and 0xC0) != 0x80) {

            if (codePointCount == index) {
              return currentCharIndex
            }

            return -1
          }

          val byteCode = byte2 xor 0xf80 xor (byte1 shl 6)
          // Values under 128 are overlong two-byte forms and are rejected. Example: "aé" is 61 C3
          // A9, so index 2 returns 2.
          if (byteCode < 128) {

            if (codePointCount == index) {
              return currentCharIndex
            }

            return -1
          }

          if (codePointCount == index) {
            return currentCharIndex
          }

          val c = byteCode

          if (c != 10 && c != 13 && (c in 0..31 || c in 127..159) || c == 65533) {
            return -1
          }

          char = if (c < 65536) {
            1
          } else {
            2
          }

          currentIndex += 2

        }

        else if ((byte1 shr 4) == -2) {

          // Three bytes

          if (limit <= currentIndex + 2) {

            if (codePointCount == index) {
              return currentCharIndex
            }

            return -1
          }

          byte1 = input[currentIndex].toInt()

          var byte2 = input[currentIndex + 1].toInt()

          if ((byte2 and 0xC0) != 0x80) {

            if (codePointCount == index) {
              return currentCharIndex
            }

            return -1
          }

          val byte3 = input[currentIndex + 2].toInt()

          if ((byte3 and 0xC0) != 0x80) {

            if (codePointCount == index) {
              return currentCharIndex
            }

            return -1
          }

          val byteCode = byte3 xor 0xfffe1f80.toInt() xor (byte2 shl 6) xor (byte1 shl 12)
          if (byteCode < 2048) {

            if (codePointCount == index) {
              return currentCharIndex
            }

            return -1
          }

          // UTF-16 surrogate values are not valid code points in UTF-8 and are rejected.
          if (byteCode in 55296..57343) {
            if (codePointCount == index) {
              return currentCharIndex
            }

            return -1
          }

          if (codePointCount == index) {
            return currentCharIndex
          }

          val c = byteCode

          if (c != 10 && c != 13 && (c in 0..31 || c in 127..159) || c == 65533) {
            return -1
          }

          char = if (c < 65536) {
            1
          } else {
            2
          }

          currentIndex += 3

        }

        else if ((byte1 shr 3) == -2) {
          // 4 Bytes

          if (limit <= currentIndex + 3) {

            if (codePointCount == index) {
              return currentCharIndex
            }

            return -1
          }

          byte1 = input[currentIndex].toInt()

          var byte2 = input[currentIndex + 1].toInt()

          if ((byte2 and 0xC0) != 0x80) {

            if (codePointCount == index) {
              return currentCharIndex
            }

            return -1
          }

          val byte3 = input[currentIndex + 2].toInt()

          if ((byte3 and 0xC0) != 0x80) {

            if (codePointCount == index) {
              return currentCharIndex
            }

            return -1
          }

          val byte4 = input[currentIndex + 3].toInt()

          if ((byte4 and 0xC0) != 0x80) {

            if (codePointCount == index) {
              return currentCharIndex
            }

            return -1
          }

          val byteCode = byte4 xor 0x381f80 xor (byte3 shl 6) xor (byte2 shl 12) xor (byte1 shl 18)
          // Values above U+10FFFF are rejected. Values under 65536 are rejected further down as
          // overlong.
          if (byteCode > 1114111) {

            if (codePointCount == index) {
              return currentCharIndex
            }

            return -1
          }

          if (byteCode in 55296..57343) {
            if (codePointCount == index) {
              return currentCharIndex
            }

            return -1
          }

          if (byteCode < 65536) {
            if (codePointCount == index) {
              return currentCharIndex
            }

            return -1
          }

          if (codePointCount == index) {
            return currentCharIndex
          }

          val c = byteCode

          if (c != 10 && c != 13 && (c in 0..31 || c in 127..159) || c == 65533) {
            return -1
          }

          // By this point byteCode is at least 65536, so a four-byte code point always counts 2
          // chars. For example, 61 F0 9F 98 80 with index 2 returns 3.
          char = if (c < 65536) {
            1
          } else {
            2
          }

          currentIndex += 4

        }

        else {

          // A stray continuation byte, or a lead byte of five or more bytes, ends the scan.
          if (codePointCount == index) {
            return currentCharIndex
          }

          return -1

        }

      }

      currentCharIndex += char
      codePointCount++

    }

    return currentCharIndex

  }

  @JvmStatic
  fun ByteString.commonWrite(buffer: Buffer, pos: Int, byteCount: Int) {
    // Copies byteCount bytes of data, starting at pos, into buffer.
    buffer.write(data, pos, byteCount)
  }

  @JvmStatic
  val HEX_DIGITS = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f')
  @JvmStatic
  internal fun hexDigitValue(c: Char): Int = parseHexDigit(c = c)

  @JvmStatic
  private fun parseHexDigit(c: Char): Int {
    // Accepts upper and lower case, so 'B' and 'b' both give 11. Any other character throws
    // IllegalArgumentException.
    return when (c) {
      in '0'..'9' -> c.code - '0'.code
      in 'a'..'f' -> c.code - 'a'.code + 10
      in 'A'..'F' -> c.code - 'A'.code + 10
      else -> throw IllegalArgumentException("Unexpected hex digit: $c")
    }
  }

}
