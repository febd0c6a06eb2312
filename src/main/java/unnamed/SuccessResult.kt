/*
 * Successful ImageListener result holding the drawable, Coil request and metadata.
 */
package unnamed

import android.graphics.drawable.Drawable

import coil.request.ImageRequest

data class SuccessResult(
    override val drawable: Drawable,
    override val request: ImageRequest,
    val metadata: ImageListener.Metadata
) : ImageListener()
