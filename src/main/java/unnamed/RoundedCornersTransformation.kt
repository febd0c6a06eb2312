package unnamed

import android.graphics.Bitmap

import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

import java.security.MessageDigest

/**
 * Despite the name, transform applies WatermarkUtils.addWatermark and passes idNum as its second
 * argument.
 */
class RoundedCornersTransformation(
    private val idNum: String?,
) : BitmapTransformation() {

    private val ID =
        "unnamed.RoundedCornersTransformation"
    private val ID_BYTES = ID.toByteArray(Key.CHARSET)

    override fun transform(
        pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int
    ): Bitmap {
        // 添加水印
        return WatermarkUtils.addWatermark(toTransform, idNum)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The disk cache key combines this class's ID with idNum.
        messageDigest.update(ID_BYTES)
        messageDigest.update(idNum.toString().toByteArray(Key.CHARSET))
    }
}
