/*
 * Sends each log call at its level to ConfigHolder.service, but only while ConfigHolder.isEnabled
 * is true; a null service quietly drops the message.
 */
package unnamed

object AppLog {

    fun e(tag: String, msg: String) {
        ConfigHolder.takeIf { it.isEnabled }?.service?.error(tag, msg)
    }

    fun w(tag: String, msg: String) {
        ConfigHolder.takeIf { it.isEnabled }?.service?.warn(tag, msg)
    }

    /**
     * This overload passes the Throwable through to errorWithThrowable, not to error.
     */
    fun e(tag: String, msg: String, error: Throwable) {
        ConfigHolder.takeIf { it.isEnabled }?.service?.errorWithThrowable(tag, msg, error)
    }

    fun d(tag: String, msg: String) {
        ConfigHolder.takeIf { it.isEnabled }?.service?.debug(tag, msg)
    }

    fun i(tag: String, msg: String) {
        ConfigHolder.takeIf { it.isEnabled }?.service?.info(tag, msg)
    }
}
