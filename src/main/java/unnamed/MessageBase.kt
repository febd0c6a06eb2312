package unnamed

import android.graphics.drawable.Drawable

/**
 * Only onStart has a default no-op body, so implementers must handle both error and success.
 */
interface MessageBase {

    /**
     * Called when loading starts.
     *
     * @param placeholderDrawable The current placeholder drawable or `null`.
     */
    open fun onStart(placeholderDrawable: Drawable?) {}

    /**
     * Called when loading fails.
     *
     * @param errorDrawable The current error drawable or `null`.
     */
    fun onError(errorDrawable: Drawable?)

    /**
     * Called when the content is successfully loaded.
     *
     * @param resource The loaded resource.
     */
    fun onSuccess(resource: Drawable)
}
