/*
 * transform ignores the pool and the target size and returns whatever WatermarkUtils makes from
 * the input and the id.
 */
package unnamed

import android.graphics.Bitmap
import coil.bitmap.BitmapPool
import coil.size.Size
import coil.transform.Transformation

/**
 * Coil transformation that stamps the owner's id number on the loaded picture (WatermarkUtils);
 * the cache key carries the id, so each owner gets its own cached copy.
 */
class WatermarkTransformation(private val idNum: String) : Transformation {

    /**
     * Coil compares this key when reusing results, so two different ids never share one: id "42"
     * gives "unnamed.WatermarkTransformation-42".
     */
    override fun key(): String = WatermarkTransformation::class.java.name + "-" + idNum

    override suspend fun transform(pool: BitmapPool, input: Bitmap, size: Size): Bitmap =
        WatermarkUtils.addWatermark(input, idNum)
}
