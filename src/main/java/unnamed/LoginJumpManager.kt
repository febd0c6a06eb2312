package unnamed

/**
 * Holds a url tapped while logged out (a splash ad) until the main page opens after login.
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
        val saved = url
        url = null
        return saved
    }
}
