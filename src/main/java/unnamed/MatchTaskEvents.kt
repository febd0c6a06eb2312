/*
 * Sends a fixed analytics event name for each of the two dialog buttons, with no extra properties.
 */
package unnamed

/**
 * Clicks on the buttons of the match task dialog, reported through Analytics.
 */
object MatchTaskEvents {

    fun onClaimClick() {
        Analytics.trackEvent("match_task_claim_click")
    }

    fun onGoClick() {
        Analytics.trackEvent("match_task_go_click")
    }
}
