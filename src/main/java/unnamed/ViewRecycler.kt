/*
 * Extends ImageViewTarget for a View subtype with a recycle() call.
 */
package unnamed

import android.view.View

interface ViewRecycler<T : View>: ImageViewTarget<T>
{
	fun recycle()
}
