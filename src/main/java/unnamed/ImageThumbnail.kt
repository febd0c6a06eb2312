/*
 * Adds an imageMogr2 thumbnail query to image URLs, for example a.jpg becomes
 * a.jpg?imageMogr2/thumbnail/100x100.
 */
package unnamed

object ImageThumbnail {
    fun buildThumbnailUrl(url: String?, width: Int = 100, height: Int = 100): String {
        // URLs that already contain imageMogr2 come back unchanged, so the suffix is never added
        // twice.
        if (url != null && !url.contains("imageMogr2")) {
            return "${url}?imageMogr2/thumbnail/${width}x${height}"
        }
        return url.toString()
    }

    fun buildDefaultThumbnailUrl(url: String?): String {
        if (url != null && !url.contains("imageMogr2")) {
            return "${url}?imageMogr2/thumbnail/!50p"
        }
        return url.toString()
    }
}
