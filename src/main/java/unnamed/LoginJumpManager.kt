/*
 * Stores one pending url: a later save replaces it, and save(null) clears it.
 */
package unnamed

/**
 * Holds a url to open once the main page opens: a splash ad tapped while logged out, or an
 * app-scheme link that opened the app.
 */
object LoginJumpManager {

    private var url: String? = null

    fun save(url: String?) {
        this.url = url
    }

    /**
     * Returns the saved url once and forgets it.
     */
    fun take(): String? {
        // Reading and clearing together means the url is opened only once.
        val saved = url
        url = null
        return saved
    }
}
