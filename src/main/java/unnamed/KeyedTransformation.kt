/*
 * A Coil transformation that draws its key string onto the decoded bitmap as a watermark; the key
 * is also part of the cache key, so each key value gets its own cached result.
 */
package unnamed

import android.graphics.Bitmap
import coil.bitmap.BitmapPool
import coil.size.Size
import coil.transform.Transformation

class KeyedTransformation(val key: String) : Transformation {

    override suspend fun transform(pool: BitmapPool, input: Bitmap, size: Size): Bitmap {
        return WatermarkUtils.addWatermark(input, key)
    }

    override fun key(): String {
        return KeyedTransformation::class.java.name + "-" + key
    }

}
