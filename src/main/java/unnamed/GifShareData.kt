/*
 * A plain holder of four share fields. After clear recycles the bitmap, fourth must not be drawn
 * again.
 */
package unnamed

import android.graphics.Bitmap

/**
 * What GifShareActivity shares: first the title, second the text, third the GIF file's path,
 * fourth its thumbnail. clear() frees the thumbnail.
 */
class GifShareData(val first: String?, val second: String?, val third: String, val fourth: Bitmap) {
    fun clear() = fourth.recycle()
}
