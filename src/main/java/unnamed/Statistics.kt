/*
 * setup() takes a snapshot of the common attributes, and track() sends that snapshot, or fresh
 * attributes if setup() was never called.
 */
package unnamed

/**
 * Event report of the chat-challenge game screen: setup() takes the common attributes, track()
 * sends the event with them.
 */
object Statistics {

    private var attrs: HashMap<String, Any>? = null

    fun setup() {
        attrs = Analytics.getCommonAttrs()
    }

    fun track() = Analytics.trackEvent("game_chat_play", attrs ?: Analytics.getCommonAttrs())
}
