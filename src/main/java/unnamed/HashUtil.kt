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
}
