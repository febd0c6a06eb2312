/*
 * Declares a tag-and-message logging contract at several levels, one also carrying a throwable.
 */
package unnamed

interface AppLogger {
    fun warn(tag: String, message: String)
    fun error(tag: String, message: String)

    fun errorWithThrowable(tag: String, message: String, throwable: Throwable)
    fun debug(tag: String, message: String)

    fun info(tag: String, message: String)
}
