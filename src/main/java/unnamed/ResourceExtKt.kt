/*
 * Reads a color or font from styled attributes, and calls the fallback lambda when the attribute
 * yields nothing usable.
 */
package unnamed

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Typeface

inline fun TypedArray.color(index: Int, fallback: () -> Int): Int {
    val color = getColor(index, 0)
    return if (color == 0) fallback() else color
}

inline fun TypedArray.font(
    context: Context,
    index: Int,
    fallback: () -> Typeface,
): Typeface {
    val fontResId = getResourceId(index, 0)
    if (fontResId == 0) {
        return fallback()
    }
    // A resource id that TypefaceLoader returns null for also falls back.
    return TypefaceLoader.loadTypeface(context, fontResId) ?: fallback()
}
