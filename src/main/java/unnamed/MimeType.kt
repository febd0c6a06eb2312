/*
 * Each constant pairs a MIME type with its lower-case extensions; toString returns the MIME type,
 * so string use yields e.g. image/jpeg.
 */
package unnamed

/**
 * The media types a picker may offer: the MIME type and the file extensions that go with it.
 */
enum class MimeType(val mimeTypeName: String, val extensions: Set<String>) {
    JPEG("image/jpeg", setOf("jpg", "jpeg")),
    PNG("image/png", setOf("png")),
    GIF("image/gif", setOf("gif")),
    MP4("video/mp4", setOf("mp4", "m4v"));

    override fun toString(): String = mimeTypeName
}
