/*
 * Fetches an image for an ImageRequest paired with a target Size and suspends until an
 * ImageListener is returned.
 */
package unnamed

import coil.request.ImageRequest
import coil.size.Size

internal interface ImageFetcher {
    suspend fun fetch(fetchRequest: FetchRequest): ImageListener

    interface FetchRequest {
        val request: ImageRequest
        val size: Size
    }
}
