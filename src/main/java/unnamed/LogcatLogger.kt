/*
 * Forwards each AppLogger call straight to android.util.Log at the matching priority, passing the
 * tag and message unchanged and attaching the throwable in the error variant.
 */
package unnamed

import android.util.Log

class LogcatLogger : AppLogger {
    override fun warn(tag: String, msg: String) {
        Log.w(tag, msg)
    }

    override fun error(tag: String, msg: String) {
        Log.e(tag, msg)
    }

    override fun errorWithThrowable(tag: String, msg: String, throwable: Throwable) {
        Log.e(tag, msg, throwable)
    }

    override fun debug(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    override fun info(tag: String, msg: String) {
        Log.i(tag, msg)
    }

}
