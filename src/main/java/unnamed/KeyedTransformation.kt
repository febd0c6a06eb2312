package unnamed

import android.graphics.Bitmap
import coil.size.Size

/**
 * Watermarks the input with key. The pool and size arguments are ignored.
 */
class KeyedTransformation(val key: String) : rl {

    override suspend fun a(pool: BitmapPoolRef, input: Bitmap, size: Size): Bitmap {
        return WatermarkUtils.addWatermark(input, key)
    }

    override fun b(): String {
        return KeyedTransformation::class.java.name + "-" + key
    }

}
