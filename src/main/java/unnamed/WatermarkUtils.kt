/*
 * Stamps an ID label, built from a small logo and the ID text, into the bottom-right corner of a
 * bitmap. Images narrower than 600 px are first widened to 600 px. addWatermarkToFile decodes an
 * image file, watermarks it and overwrites the same path as PNG or JPEG. The logo is decoded once,
 * lazily, and shared by every label.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextUtils
import com.wetoo.aichat.R

object WatermarkUtils {
    /**
     * Decoded on first use and scaled to a 12 dp square.
     */
    val logoBitmap: Bitmap by lazy {
        val logo = BitmapFactory.decodeResource(
            AppContext.getResources(),
            R.drawable.group_popup_btn_friend_1
        );
        val bio = ViewBitmapUtils.zoomBitmap(logo, 12.dpToPx(), 12.dpToPx())
        bio
    }

    /**
     * 给图片添加ID水印
     */
    fun addWatermark(inputBitmap: Bitmap, idNum: String?): Bitmap {
        // An empty or null ID returns the input bitmap itself, unmodified.
        if (TextUtils.isEmpty(idNum)) return inputBitmap
        val bitmap = scaleToMinWidth(inputBitmap)
        val w = bitmap.width
        val h = bitmap.height


        val p = Paint()
        p.isAntiAlias = true

        // RGB_565 has no alpha channel, so transparent areas of the source do not stay
        // transparent.
        val newBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565)
        val canvas = Canvas(newBitmap)
        canvas.drawBitmap(bitmap, 0f, 0f, p)

        // Scale is taken relative to a 375-wide layout. For example, a width of 750 gives 2.0, and
        // any width of at least 600 gives at least 1.6, so the margins stay at 6 dp and 3 dp.
        val density: Float = w / 375f
        val marginRight = 6.dpToPx().let {
            if (density > 1) it else (it * density).toInt()
        }
        val marginBottom = if (density > 1) 3.dpToPx() else (3.dpToPx() * density).toInt()

        // The label is sized by the same density ratio.
        val logoBitmap = createIdWatermark(density, idNum)
        canvas.drawBitmap(
            logoBitmap,
            (w - logoBitmap.width).toFloat() - marginRight,
            (h - logoBitmap.height).toFloat() - marginBottom,
            p
        )
        canvas.save()
        canvas.restore()
        return newBitmap
    }

    /**
     * 给图片文件添加水印并写回原文件
     */
    fun addWatermarkToFile(pathname: String?, idNum: String?): String? {
        // With no path or no ID, the path is returned and the file is not touched.
        if (TextUtils.isEmpty(pathname) || TextUtils.isEmpty(idNum)) return pathname
        try {
            var inputBitmap = BitmapFactory.decodeFile(pathname)
            val bmp = addWatermark(inputBitmap, idNum)
            // Only an extension of exactly "png" is saved as PNG; every other extension is
            // rewritten as JPEG.
            if (TextUtils.equals(FileUtils.getExtension(pathname), "png")) ViewBitmapUtils.saveAsPng(
                pathname!!,
                bmp
            ) else ViewBitmapUtils.saveAsJpg(pathname!!, bmp)
        } catch (e: Exception) {
        }
        // The same path is returned whether or not the rewrite succeeded.
        return pathname
    }

    private fun scaleToMinWidth(srcBitmap: Bitmap): Bitmap {
        if (srcBitmap.width >= 600) return srcBitmap
        return ViewBitmapUtils.zoomBitmapByNewWidth(srcBitmap, 600)
    }

    /**
     * 创建id logo水印
     */
    private fun createIdWatermark(ratio: Float, idNum: String?): Bitmap {
        // The ID is passed as a string, so a null ID would become the text "null".
        return TextBitmaps.addIdLabel(ratio, logoBitmap, "${idNum}", 12)
    }

}
