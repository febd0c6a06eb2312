/*
 * All string forms call hash, which encodes the text as UTF-8. Each byte is printed as two hex
 * digits, e.g. 0x0f as 0f, so the result always has 32 characters. The file form reads the whole
 * file into memory first.
 */
package unnamed

import java.security.MessageDigest

/**
 * MD5 of a string as 32 lowercase hex digits, used for cache file names and tags.
 */
object HashUtil {
    @JvmStatic
    fun hash(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    @JvmStatic
    fun getMd5(text: String): String = hash(text)

    @JvmStatic
    fun md5(text: String): String = hash(text)

    /** MD5 of a file's bytes, same format. */
    @JvmStatic
    fun md5(file: java.io.File): String =
        MessageDigest.getInstance("MD5").digest(file.readBytes()).joinToString("") { "%02x".format(it) }
}
