/*
 * Sends the about-page visit event by name alone.
 */
package unnamed

/**
 * Page-view events of the mine screens, reported through Analytics.
 */
object TrackApi {

    fun trackAboutPage() {
        Analytics.trackEvent("about_page_visit_event")
    }
}
