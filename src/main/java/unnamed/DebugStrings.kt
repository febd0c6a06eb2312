/*
 * Helpers that build short debug labels from class names and identity hashes.
 */
package unnamed

import kotlin.coroutines.Continuation

internal object DebugStrings {
    fun simpleClassName(v: Any): String = v.javaClass.simpleName
    fun hexIdentityHash(v: Any): String = Integer.toHexString(System.identityHashCode(v))

    /**
     * If the continuation's own toString throws, this falls back to its class name plus identity
     * hash.
     */
    fun toDebugString(continuation: Continuation<*>): String = if (continuation is DebugContinuation) continuation.toString() else kotlin.runCatching {
        "${continuation}@${hexIdentityHash(continuation)}"
    }.getOrElse {
        "${continuation.javaClass.name}@${hexIdentityHash(continuation)}"
    }
}
