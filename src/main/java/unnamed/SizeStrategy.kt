/*
 * Bitmap pool keyed only by allocation size. entries holds the bitmaps, and sizes counts how many
 * pooled bitmaps exist per size, so get can find the smallest large-enough size through the
 * TreeMap.
 */
package unnamed

import android.graphics.Bitmap
import java.util.TreeMap

internal class SizeStrategy : BitmapPool2 {
    companion object;

    private val entries = LinkedMultiMap<Int, Bitmap>()
    /**
     * Maps a size to its number of pooled bitmaps. A key exists only while its count is at least
     * 1.
     */
    private val sizes = TreeMap<Int, Int>()

    override fun makeKey(width: Int, height: Int, config: Bitmap.Config) = "[${KeyFactory.makeKey(width, height, config)}]"

    override fun makeBitmapKey(bitmap: Bitmap) = "[${getAllocationSize(bitmap)}]"

    private fun removeSize(size: Int) {
        // getValue throws if the size is absent. A count of 2 becomes 1, while a count of 1
        // removes the key.
        sizes.getValue(size).let { if (it == 1) sizes.remove(size) else sizes[size] = it - 1 }
    }

    override fun get(width: Int, height: Int, config: Bitmap.Config): Bitmap? {
        var size = KeyFactory.makeKey(width, height, config)

        // The request is upgraded to the next larger pooled size if it is at most four times
        // larger. For a request of 1000, a pooled 3000 is used, but 5000 is not.
        sizes.ceilingKey(size)?.takeIf { it <= size * 4 }?.also { size = it }

        val bitmap = entries[size]
        if (bitmap != null) {
            removeSize(size)
            // The reused bitmap is reshaped to the requested width, height and config before it is
            // returned.
            bitmap.reconfigure(width, height, config)
        }

        return bitmap
    }

    override fun put(bitmap: Bitmap) {
        val size = getAllocationSize(bitmap)
        entries.put(size, bitmap)
        sizes[size] = (sizes[size] ?: 0) + 1
    }

    override fun removeLast(): Bitmap? {
        return entries.removeLast()?.also { removeSize(it.allocationByteCount) }
    }

    override fun toString() = "SizeStrategy: entries=$entries, sizes=$sizes"
}
