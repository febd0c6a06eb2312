package unnamed

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import coil.size.PixelSize
import coil.size.Size
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * A size resolver that computes the size of the [view].
 */
interface ViewSizeResolver<T : View> : kl {

    val view: T

    val subtractPadding: Boolean

    /**
     * If the observer captured earlier is no longer alive, the listener is removed through the
     * view's current observer instead.
     */
    private fun removeOnPreDraw(viewTreeObserver: ViewTreeObserver, listener: ViewTreeObserver.OnPreDrawListener) {
        if (viewTreeObserver.isAlive) {
            viewTreeObserver.removeOnPreDrawListener(listener)
        } else {
            view.viewTreeObserver.removeOnPreDrawListener(listener)
        }
    }

    /**
     * Returns at once when the view already has a size. Otherwise it suspends until a pre-draw
     * pass yields a positive width and height.
     */
    override suspend fun size(): Size {
        var pixelSize = computeSize()
        if (pixelSize != null) {
            return pixelSize
        }

        return suspendCancellableCoroutine { cont ->
            val viewTreeObserver = view.viewTreeObserver
            val preDrawListener = object : ViewTreeObserver.OnPreDrawListener {
                // Ensures the continuation is resumed at most once, even if onPreDraw runs again.
                var resumed = false

                override fun onPreDraw(): Boolean {
                    val size = computeSize()
                    if (size != null) {
                        removeOnPreDraw(viewTreeObserver, this)
                        if (!resumed) {
                            resumed = true
                            cont.resume(size)
                        }
                    }
                    // Returning true never cancels the pending draw.
                    return true
                }
            }
            viewTreeObserver.addOnPreDrawListener(preDrawListener)
            // On cancellation the listener is detached, so it stops running for an abandoned
            // request.
            cont.invokeOnCancellation { removeOnPreDraw(viewTreeObserver, preDrawListener) }
        }
    }

    /**
     * Null when either dimension is zero or negative. Height is not computed once width has
     * failed.
     */
    private fun computeSize(): PixelSize? {
        val width = getWidth()
        if (width <= 0) {
            return null
        }
        val height = getHeight()
        if (height <= 0) {
            return null
        }
        return PixelSize(width, height)
    }

    private fun getWidth(): Int {
        val layoutParams = view.layoutParams
        return getDimension(
            layoutParams?.width ?: -1,
            view.width,
            if (subtractPadding) view.paddingLeft + view.paddingRight else 0,
            true
        )
    }

    private fun getHeight(): Int {
        val layoutParams = view.layoutParams
        return getDimension(
            layoutParams?.height ?: -1,
            view.height,
            if (subtractPadding) view.paddingTop + view.paddingBottom else 0,
            false
        )
    }

    /**
     * Example: a param width of 300 with padding 20+20 gives 260. With MATCH_PARENT (-1) and a
     * measured width of 500, it gives 460.
     */
    private fun getDimension(paramSize: Int, viewSize: Int, padding: Int, isWidth: Boolean): Int {
        // Take the size of the layout parameter without the padding if it's larger than 0.
        val insetParamSize = paramSize - padding
        if (insetParamSize > 0) return insetParamSize
        // Take the view's size without the padding if it's larger than 0.
        val insetViewSize = viewSize - padding
        if (insetViewSize > 0) return insetViewSize
        // If the layout params is wrap content, return the size of the device's screen.
        if (paramSize == ViewGroup.LayoutParams.WRAP_CONTENT) {
            val displayMetrics = view.context.resources.displayMetrics
            return if (isWidth) displayMetrics.widthPixels else displayMetrics.heightPixels
        }
        // -1 means no usable size yet, so computeSize returns null.
        return -1
    }

    companion object {
        /**
         * Create a new [ViewSizeResolver] that wraps this [View]. If [subtractPadding] is true (default), then the
         * padding of this [View] will be subtracted from the size. Set this to false if the padding
         * has already been applied to the dimensions of the [View] itself.
         */
        fun <T : View> create(view: T, subtractPadding: Boolean = true): ViewSizeResolver<T> =
            ViewSizeResolverImpl(view, subtractPadding)
    }
}
