/*
 * Both conversions rely on Kotlin's default charset, UTF-8.
 */
package unnamed

fun String.asUtf8ToByteArray() = toByteArray()

fun ByteArray.toUtf8String() = String(this)
