/*
 * Extension checks that either return the value as non-null or throw
 * IllegalStateWithMessageException with the text of lazyMessage. lazyMessage defaults to "参数错误"
 * and is called only when a check fails. ValueConverter wraps three of them as @JvmStatic
 * functions that take the value as an argument.
 */
package unnamed

import android.text.TextUtils

fun <T> List<T>?.requireNonNullList(
    lazyMessage: () -> Any = { "参数错误" }
): List<T> {
    if (this == null)
        throw IllegalStateWithMessageException(lazyMessage().toString())

    return this
}

fun String?.requireNotEmptyString(
    lazyMessage: () -> Any = { "参数错误" }
): String {
    // Both null and "" throw IllegalStateWithMessageException.
    val theString = requireNonNull(lazyMessage)

    if(TextUtils.isEmpty(theString))
        throw IllegalStateWithMessageException(lazyMessage().toString())

    return theString
}

fun <T> List<T>?.requireNotEmptyList(
    lazyMessage: () -> Any = { "参数错误" }
): List<T> {
    // isNullOrEmpty smart-casts the receiver, so returning this yields a non-null list.
    if(isNullOrEmpty())
        throw IllegalStateWithMessageException(lazyMessage().toString())

    return this
}

fun Long?.requirePositiveLong(
    lazyMessage: () -> Any = { "参数错误" }
): Long {
    val theLong = requireNonNull<Long>(lazyMessage)

    // Zero is rejected along with negatives: 0L throws, while 1L is returned.
    if(theLong <= 0)
        throw IllegalStateWithMessageException(lazyMessage().toString())

    return theLong
}

fun <T> T?.requireNonNull(
    lazyMessage: () -> Any
): T {
    if (this == null) {
        throw IllegalStateWithMessageException(lazyMessage().toString())
    } else {
        return this
    }
}

/**
 * The checks above for callers that pass the value as an argument.
 */
object ValueConverter {
    /**
     * The wrappers always use the default message.
     */
    @JvmStatic
    fun requirePositiveLong(value: Long?): Long = value.requirePositiveLong()

    @JvmStatic
    fun requireNotEmptyString(value: String?): String = value.requireNotEmptyString()

    @JvmStatic
    fun <T> requireNotEmptyList(value: List<T>?): List<T> = value.requireNotEmptyList()
}
