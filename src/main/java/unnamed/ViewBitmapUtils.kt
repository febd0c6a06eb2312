/*
 * Stateless bitmap helpers. capture renders a view into a new bitmap, and every resize path ends
 * in zoomBitmap, which makes a filtered copy through a scale Matrix. Every save goes through one
 * private method that creates the parent folders and compresses at quality 100.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.view.View
import java.io.File
import java.io.FileOutputStream

/**
 * Bitmaps from views, scaled copies of bitmaps, and bitmaps written to files.
 */
object ViewBitmapUtils {

    /**
     * Draws [view] at its current size into a new bitmap; null when it has no size yet.
     */
    @JvmStatic
    fun capture(view: View): Bitmap? {
        if (view.width <= 0 || view.height <= 0) return null
        // ARGB_8888 takes 4 bytes per pixel, so a 1080 x 1920 view needs about 8.3 MB.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    /**
     * Scales [bitmap] to exactly [width] x [height].
     */
    @JvmStatic
    fun zoomBitmap(bitmap: Bitmap, width: Int, height: Int): Bitmap {
        val matrix = Matrix()
        // The two axes scale separately, so the aspect ratio can change: 200 x 100 to 100 x 100
        // uses factors 0.5 and 1.0.
        matrix.postScale(width.toFloat() / bitmap.width, height.toFloat() / bitmap.height)
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /**
     * Scales [bitmap] to [newWidth], keeping its aspect ratio.
     */
    @JvmStatic
    fun zoomBitmapByNewWidth(bitmap: Bitmap, newWidth: Int): Bitmap {
        // The height follows the width ratio and is at least 1: 400 x 300 to width 200 gives 150,
        // while 1000 x 1 to width 100 gives 0.1, which rounds to 0 and so becomes 1.
        val newHeight = Math.max(1, Math.round(bitmap.height * newWidth.toFloat() / bitmap.width))
        return zoomBitmap(bitmap, newWidth, newHeight)
    }

    @JvmStatic
    fun scaleBitmapByWidth(bitmap: Bitmap, newWidth: Int): Bitmap = zoomBitmapByNewWidth(bitmap, newWidth)

    @JvmStatic
    fun scaleToWidth(bitmap: Bitmap, newWidth: Int): Bitmap = zoomBitmapByNewWidth(bitmap, newWidth)

    /**
     * Scales [bitmap] to the largest size that fits in [maxWidth] x [maxHeight], keeping its
     * aspect ratio.
     */
    @JvmStatic
    fun scaleBitmapToSize(bitmap: Bitmap, maxWidth: Int, maxHeight: Int): Bitmap {
        // The smaller ratio wins, and the result can also grow: 400 x 300 into 200 x 200 uses 0.5
        // and gives 200 x 150, while 100 x 50 uses 2 and gives 200 x 100.
        val scale = Math.min(maxWidth.toFloat() / bitmap.width, maxHeight.toFloat() / bitmap.height)
        val width = Math.max(1, Math.round(bitmap.width * scale))
        val height = Math.max(1, Math.round(bitmap.height * scale))
        return zoomBitmap(bitmap, width, height)
    }

    /**
     * Writes [bitmap] to [path] as PNG.
     */
    @JvmStatic
    fun saveBitmap(path: String, bitmap: Bitmap): Boolean = save(path, bitmap, Bitmap.CompressFormat.PNG)

    @JvmStatic
    fun saveAsPng(path: String, bitmap: Bitmap): Boolean = save(path, bitmap, Bitmap.CompressFormat.PNG)

    @JvmStatic
    fun saveAsJpg(path: String, bitmap: Bitmap): Boolean = save(path, bitmap, Bitmap.CompressFormat.JPEG)

    private fun save(path: String, bitmap: Bitmap, format: Bitmap.CompressFormat): Boolean {
        val file = File(path)
        file.parentFile?.mkdirs()
        // use closes the stream even when compress throws. A file that cannot be opened throws
        // instead of returning false, and PNG ignores the quality value.
        return FileOutputStream(file).use { bitmap.compress(format, 100, it) }
    }
}
