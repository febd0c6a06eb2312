/*
 * Resolves a Typeface for a BaseDialog, either straight from a raw resource id or through a theme
 * attribute that points to one. Both routes go through loadTypeface, which logs loading errors and
 * returns null instead of throwing.
 */
package unnamed

import android.content.Context
import android.graphics.Typeface
import androidx.annotation.AttrRes
import androidx.annotation.RawRes

internal fun BaseDialog.font(@RawRes typefacePath: Int? = null, @AttrRes typefaceAttrId: Int? = null): Typeface? {
    FontLogger.log("font", typefaceAttrId, typefacePath)
    if (typefacePath != null) {
        return loadTypeface(context, typefacePath)
    }
    // A direct path takes priority. Calling with both arguments null throws
    // IllegalArgumentException.
    requireNotNull(typefaceAttrId) { "Required value was null." }
    val array = context.theme.obtainStyledAttributes(IntArray(1) { typefaceAttrId })
    try {
        val resourceId = array.getResourceId(0, 0)
        // A result of 0, the default passed above, means the theme leaves the attribute unset, so
        // no loading is attempted.
        return if (resourceId == 0) {
            null
        } else {
            loadTypeface(context, resourceId)
        }
    } finally {
        // Runs in finally so the TypedArray is released even when an exception escapes.
        array.recycle()
    }
}

private fun loadTypeface(context: Context, @RawRes typefacePath: Int): Typeface? {
    return runCatching {
        TypefaceLoader.load(context, typefacePath)
    }.onFailure {
        it.printStackTrace()
    }.getOrNull()
}
