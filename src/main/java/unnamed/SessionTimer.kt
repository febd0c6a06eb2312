/*
 * Reports app launch, return to foreground and entry to background to AnalyticsEventTracker. A
 * sessionStart of zero marks that no session has started yet in this process.
 */
package unnamed

object SessionTimer {

    private var sessionStart: Long = 0
    private var pauseStart: Long = 0

    fun updateSession() {
        val now = System.currentTimeMillis()
        // The first call reports a launch and every later call reports a foreground entry, and
        // both reset sessionStart to the current time.
        if (sessionStart <= 0L) {
            sessionStart = now
            AnalyticsEventTracker.trackAppLaunch()
        } else {
            AnalyticsEventTracker.trackAppEnterFg()
        }
        this.sessionStart = now
    }

    fun markPause() {
        pauseStart = System.currentTimeMillis()
        AnalyticsEventTracker.trackAppEnterBg()
    }
}
