/*
 * Converts a whole dp value to a Float pixel count using the view's screen density.
 */
package unnamed

import android.util.TypedValue
import android.view.View

// dimension extension
fun View.dpToPixels(dp: Int): Float {
    return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            resources.displayMetrics
    )
}
