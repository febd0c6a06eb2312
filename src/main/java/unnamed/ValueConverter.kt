package unnamed

import android.text.TextUtils

/**
 * Only null is rejected; an empty list passes.
 */
fun <T> List<T>?.requireNonNullList(
    lazyMessage: () -> Any = { "参数错误" }
): List<T> {
    if (this == null)
        throw MessageStateException(lazyMessage().toString())

    return this
}

fun String?.requireNotEmptyString(
    lazyMessage: () -> Any = { "参数错误" }
): String {
    // Both null and "" throw MessageStateException.
    val theString = requireNonNull(lazyMessage)

    if(TextUtils.isEmpty(theString))
        throw MessageStateException(lazyMessage().toString())

    return theString
}

fun <T> List<T>?.requireNotEmptyList(
    lazyMessage: () -> Any = { "参数错误" }
): List<T> {
    // isNullOrEmpty smart-casts this to non-null, so the return needs no !!.
    if(isNullOrEmpty())
        throw MessageStateException(lazyMessage().toString())

    return this
}

fun Long?.requirePositiveLong(
    lazyMessage: () -> Any = { "参数错误" }
): Long {
    val theLong = requireNonNull<Long>(lazyMessage)

    // Zero is rejected as well as negatives.
    if(theLong <= 0)
        throw MessageStateException(lazyMessage().toString())

    return theLong
}

/**
 * lazyMessage runs only when throwing.
 */
fun <T> T?.requireNonNull(
    lazyMessage: () -> Any
): T {
    if (this == null) {
        throw MessageStateException(lazyMessage().toString())
    } else {
        return this
    }
}
