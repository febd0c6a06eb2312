/*
 * transform returns WatermarkUtils' result for the source bitmap and ignores the requested size
 * and the bitmap pool. Glide tells transformations apart with equals and hashCode in memory and
 * with updateDiskCacheKey on disk, so all three build on the same class name plus idNum. Two
 * instances with the same idNum therefore count as one.
 */
package unnamed

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Glide transformation that stamps the group's ID number on its avatar (WatermarkUtils); avatars
 * of different groups are cached apart by the ID in the key.
 */
class GroupAvatarTransformation(private val idNum: String) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        return WatermarkUtils.addWatermark(toTransform, idNum)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("GroupAvatarTransformation$idNum".toByteArray(Charsets.UTF_8))
    }

    override fun equals(other: Any?): Boolean = other is GroupAvatarTransformation && other.idNum == idNum

    override fun hashCode(): Int = ("GroupAvatarTransformation$idNum").hashCode()
}
