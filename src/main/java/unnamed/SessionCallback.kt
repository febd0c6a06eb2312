/*
 * Paired start and end calls; the end call carries a status and a finished flag.
 */
package unnamed

/**
 * Told when a request session starts and ends (the app shows and hides its loading dialog).
 */
interface SessionCallback {
    fun onSessionStart()
    fun onSessionEnd(status: Int, finished: Boolean)
}
