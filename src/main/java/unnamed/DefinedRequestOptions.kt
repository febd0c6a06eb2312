/*
 * Bundles a set of nullable request settings into one value object. Each @get:JvmName sets the
 * Java getter name to the bare property name, so Java callers write lifecycle() or scale() instead
 * of getLifecycle() or getScale().
 */
package unnamed

import android.graphics.Bitmap
import androidx.lifecycle.Lifecycle

/**
 * As a data class, equals, hashCode and copy cover all twelve properties.
 */
data class DefinedRequestOptions(
    @get:JvmName("lifecycle") val lifecycle: Lifecycle?,
    @get:JvmName("sizeResolver") val sizeResolver: SizeSource?,
    @get:JvmName("scale") val scale: ViewSizeMode?,
    @get:JvmName("dispatcher") val dispatcher: Dispatcher?,
    @get:JvmName("transition") val transition: EventHandler?,
    @get:JvmName("precision") val precision: MatchMode?,
    @get:JvmName("bitmapConfig") val bitmapConfig: Bitmap.Config?,
    @get:JvmName("allowHardware") val allowHardware: Boolean?,
    @get:JvmName("allowRgb565") val allowRgb565: Boolean?,
    @get:JvmName("memoryCachePolicy") val memoryCachePolicy: CachePolicy?,
    @get:JvmName("diskCachePolicy") val diskCachePolicy: CachePolicy?,
    @get:JvmName("networkCachePolicy") val networkCachePolicy: CachePolicy?
)
