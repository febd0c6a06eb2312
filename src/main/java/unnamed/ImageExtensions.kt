/*
 * Internal helpers for an image-loading layer: closing streams, labelling data sources, measuring
 * drawables, looking up MIME types from URLs, reading night-mode bits, mapping scale types, and
 * supplying null defaults for options and cache policy. The only shared state is
 * defaultRequestOptions, built once when the file loads, and the ViewRequestManager.
 * requestManager() stores that manager in each View's tag and registers it as the view's
 * attach-state listener, and addCallback later reuses it.
 */
package unnamed

import android.content.res.Configuration
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.VectorDrawable
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ImageView
import java.io.Closeable

internal val defaultRequestOptions = ImageRequestOptions.Builder().build()

/** Close this [Closeable], rethrowing runtime exceptions and ignoring any other exception. */
internal fun Closeable.closeQuietly() {
    try {
        close()
    } catch (exception: RuntimeException) {
        throw exception
    } catch (ignored: Exception) {
    }
}

/**
 * The when has no else branch, so any new DataSource value stops this from compiling until it gets
 * a label.
 */
internal fun DataSource.dataSourceEmoji(): String = when (this) {
    DataSource.MEMORY_CACHE, DataSource.MEMORY -> "\uD83E\uDDE0"
    DataSource.DISK -> "\uD83D\uDCBE"
    DataSource.NETWORK -> "\u2601\uFE0F "
}
internal fun Uri.joinPathSegments() = CollectionUtils.F(pathSegments)

/**
 * A BitmapDrawable reports its bitmap's pixel height; any other drawable, or one with no bitmap,
 * uses intrinsicHeight, which is -1 when the drawable has no intrinsic size.
 */
internal val Drawable.drawableHeight: Int
    get() = ((this as? BitmapDrawable)?.bitmap?.height) ?: intrinsicHeight

internal val Drawable.drawableWidth: Int
    get() = ((this as? BitmapDrawable)?.bitmap?.width) ?: intrinsicWidth

/** @see MimeTypeMap.getFileExtensionFromUrl */
internal fun MimeTypeMap.getMimeType(url: String?): String? {
    if (url.isNullOrBlank()) return null
    var extension = url
        .substringBefore('#')
        .substringBefore('?')
        .substringAfterLast('/')
        .substringAfterLast('.', "")
    return getMimeTypeFromExtension(extension)

}

internal fun Configuration.getNightModeFlag(): Int = uiMode and Configuration.UI_MODE_NIGHT_MASK

/** Return the current [ViewRequestManager], creating one if required. */
internal fun View.requestManager(): ViewRequestManager {
    // The tag is read once without a lock; on a miss it is read again under the view's monitor, so
    // two threads racing here still attach only one manager.
    val tag = getTag(R.id.coil_request_manager)
    return if (tag is ViewRequestManager) {
        tag
    } else {
        synchronized(this) {
            val innerTag = getTag(R.id.coil_request_manager)
            if (innerTag is ViewRequestManager) {
                innerTag
            } else {
                ViewRequestManager().also {
                    addOnAttachStateChangeListener(it)
                    setTag(R.id.coil_request_manager, it)
                }
            }
        }
    }
}

/**
 * CENTER_CROP, FIT_XY, CENTER and MATRIX all fall through to FILL.
 */
internal val ImageView.sizeMode: ViewSizeMode
    get() = when (scaleType) {
        ImageView.ScaleType.FIT_START,
        ImageView.ScaleType.FIT_CENTER,
        ImageView.ScaleType.FIT_END,
        ImageView.ScaleType.CENTER_INSIDE,
        -> ViewSizeMode.FIT
        else -> ViewSizeMode.FILL
    }

/** Return 'true' if [this] is an [AnimatedDrawable] or, above Lollipop, a [VectorDrawable]. */
internal fun Drawable.isSupportedDrawable() = this is AnimatedDrawable ||
    (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && this is VectorDrawable)



internal val isMainThread get() = Looper.myLooper() == Looper.getMainLooper()


internal fun lazyFactory(initializer: () -> il2.a): il2.a {
    // The initializer runs on the first call through the returned wrapper, not here; lazy's
    // default synchronized mode runs it once, and later calls reuse the result.
    val lazy = lazy(initializer)
    return il2.a { lazy.value.a(it) }
}

internal fun orDefaultCachePolicy(cachePolicy: cl?) = cachePolicy ?: cl.b
internal fun orDefaultOptions(options: ImageRequestOptions?) = options ?: defaultRequestOptions


fun ImageRequestHolder.addCallback(listener: ImageListener) {
    // Only an ImageViewTarget gets the listener; any other target drops it silently.
    val viewRequestManager =
        (target as? ImageViewTarget)?.view?.requestManager()
    viewRequestManager?.addCallback(listener)
}
