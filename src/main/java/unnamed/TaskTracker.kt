/*
 * Three analytics calls without parameters, one per element of the task-level screen, each sending
 * its own event name.
 */
package unnamed

/**
 * Events of the task-level screen. The event names are fixed strings.
 */
object TaskTracker {
    fun trackClaimExp() {
        Analytics.trackEvent("task_level_claim_exp")
    }

    fun trackClaimSmart() {
        Analytics.trackEvent("task_level_claim_smart")
    }

    fun trackSeeAll() {
        Analytics.trackEvent("task_level_see_all")
    }
}
