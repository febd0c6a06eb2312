/*
 * Reports how long a screen stayed open, in milliseconds, as a duration attribute added to the
 * common attributes.
 */
package unnamed

/**
 * Time spent on a screen, reported through Analytics.
 */
object TimeStat {

    /**
     * Reports the time from startTime (a System.currentTimeMillis value) until now.
     */
    fun report(startTime: Long) {
        val attrs = Analytics.getCommonAttrs()
        // A start of 1000 with now at 6000 gives 5000.
        attrs["duration"] = System.currentTimeMillis() - startTime
        Analytics.trackEvent("hurl_food_stay_time", attrs)
    }
}
