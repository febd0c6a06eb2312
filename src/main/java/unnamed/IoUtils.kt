/*
 * Closes a possibly null resource and lets close failures propagate only when there is no earlier
 * failure.
 */
package unnamed

import java.io.Closeable
import java.io.IOException

object IoUtils {

    /**
     * 关闭 closeable；有 cause 时关闭异常作为 suppressed 附加到 cause 上
     */
    @JvmStatic
    @Throws(IOException::class)
    fun closeQuietly(closeable: Closeable?, cause: Throwable?) {
        if (closeable != null) {
            when (cause) {
                // Without a cause, an IOException from close is thrown to the caller.
                null -> closeable.close()
                else ->
                    try {
                        closeable.close()
                    } catch (closeException: Throwable) {
                        cause.addSuppressed(closeException)
                    }
            }
        }
    }
}
