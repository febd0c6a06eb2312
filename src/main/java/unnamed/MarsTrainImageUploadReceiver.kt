/*
 * Lets the host deliver an upload result, the local path and the url, to whichever card asked for
 * an image.
 */
package unnamed

/**
 * A question-box card that takes an image: it receives the local path and the uploaded url.
 */
interface MarsTrainImageUploadReceiver {
    fun onImageUploaded(filePath: String, url: String)
}
