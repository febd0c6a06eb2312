package unnamed

import android.graphics.BitmapFactory

object BitmapSampleSizeCalc {

    /**
     * 计算并返回需要的inSampleSize.
     */
    fun calculateInSampleSize(
        options: BitmapFactory.Options,
        reqWidth: Int,
        reqHeight: Int
    ): Int {
        // Raw height and width of image
        val (height: Int, width: Int) = options.let { it.outHeight to it.outWidth }
        // outHeight and outWidth must already be filled. For example, 4000x3000 requested at
        // 1000x750 gives 4, decoding to 1000x750.
        var inSampleSize = 1

        // A zero or negative requested size, or an image already within bounds, returns 1 (no
        // subsampling).
        if (reqWidth > 0 && reqHeight > 0 && (height > reqHeight || width > reqWidth)) {

            val halfHeight: Int = height / 2
            val halfWidth: Int = width / 2

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) >= reqHeight
                && (halfWidth / inSampleSize) >= reqWidth
            ) {
                inSampleSize *= 2
            }
        }

        return inSampleSize
    }

}
