/*
 * Routes every level-named method to print, which writes one line under the tag aichat.
 */
package unnamed

import android.util.Log

/**
 * App-wide logger over android.util.Log. A message with extra arguments is a format string; a
 * Throwable is logged with its stack trace.
 */
object Logger {
    private const val TAG = "aichat"

    @JvmStatic
    fun log(msg: Any?, vararg args: Any?) = print(Log.DEBUG, msg, args)

    @JvmStatic
    fun d(msg: Any?, vararg args: Any?) = print(Log.DEBUG, msg, args)

    @JvmStatic
    fun debug(msg: Any?, vararg args: Any?) = print(Log.DEBUG, msg, args)

    @JvmStatic
    fun i(msg: Any?, vararg args: Any?) = print(Log.INFO, msg, args)

    @JvmStatic
    fun info(msg: Any?, vararg args: Any?) = print(Log.INFO, msg, args)

    @JvmStatic
    fun w(msg: Any?, vararg args: Any?) = print(Log.WARN, msg, args)

    @JvmStatic
    fun warn(msg: Any?, vararg args: Any?) = print(Log.WARN, msg, args)

    @JvmStatic
    fun e(msg: Any?, vararg args: Any?) = print(Log.ERROR, msg, args)

    @JvmStatic
    fun error(msg: Any?, vararg args: Any?) = print(Log.ERROR, msg, args)

    @JvmStatic
    fun logError(msg: Any?) = print(Log.ERROR, msg, emptyArray())

    @JvmStatic
    fun logFormat(format: String, vararg args: Any?) = print(Log.DEBUG, format, args)

    private fun print(priority: Int, msg: Any?, args: Array<out Any?>) {
        // A Throwable is logged as its stack trace, and any args are ignored.
        if (msg is Throwable) {
            Log.println(priority, TAG, Log.getStackTraceString(msg))
            return
        }
        // Only a String with args is formatted: d("page %d", 3) logs "page 3". A String without
        // args is logged as is, even if it contains %, and a null msg logs "null". Arguments that
        // don't fit the pattern make String.format throw.
        val text = if (msg is String && args.isNotEmpty()) String.format(msg, *args) else msg.toString()
        Log.println(priority, TAG, text)
    }
}
