/*
 * Converts between dp and pixels using display density, and picks a branch by a null check.
 */
package unnamed

import android.content.Context
import android.view.View

fun Context.dpToPx(dp: Int): Int {
    // Adding 0.5 rounds non-negative results: density 2.75 and dp 10 give 27.5, then 28.
    return (dp * resources.displayMetrics.density + 0.5f).toInt()
}

fun Context.pxToDp(px: Int): Int {
    return (px.div(resources.displayMetrics.density) + 0.5f).toInt()
}

fun View.dpToPx(dp: Int): Int {
    return (dp * resources.displayMetrics.density + 0.5f).toInt()
}


fun Context.getScreenWidth(): Int {
    return resources.displayMetrics.widthPixels
}


/**
 * Only one of the two lambdas runs.
 */
inline fun <T> chooseIfNotNull(value: Any?, ifNotNull: () -> T, ifNull: () -> T): T {
    return if (value != null) {
        ifNotNull()
    } else {
        ifNull()
    }
}
