/*
 * Immutable image result holding the drawable, whether it was sampled, and its source.
 */
package unnamed

import android.graphics.drawable.Drawable

data class DrawableResult(
    val drawable: Drawable,
    val isSampled: Boolean,
    val dataSource: DataSource
) : ej()
