package unnamed

import android.util.Log
import coil.util.Logger

/**
 * Logs [throwable] under [tag] at error priority if the logger's level allows it.
 */
inline fun Logger.logError(tag: String, throwable: Throwable) {
    // Lower Android log levels are more verbose, so a level at or below ERROR lets errors through.
    if (level <= Log.ERROR) {
        log(tag, Log.ERROR, null, throwable)
    }
}
