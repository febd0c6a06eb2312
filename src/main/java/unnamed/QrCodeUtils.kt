/*
 * Encodes the text with ZXing into a bit matrix, then copies that matrix row by row into an ARGB
 * bitmap of the requested size.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter

/** QR code bitmaps of a text (its UTF-8 bytes), encoded by ZXing. Dark modules are black on white. */
object QrCodeUtils {

    /**
     * The code of [content] drawn into a [width] x [height] bitmap; [withMargin] keeps the 4-module
     * quiet zone around it. Null when the text is empty or too long.
     */
    @JvmStatic
    fun createQrCode(content: String?, width: Int, height: Int, withMargin: Boolean = true): Bitmap? {
        // Also null when either size is zero or negative, before any encoding is tried.
        if (content.isNullOrEmpty() || width <= 0 || height <= 0) return null
        val hints = mapOf(EncodeHintType.CHARACTER_SET to "UTF-8", EncodeHintType.MARGIN to if (withMargin) 4 else 0)
        val matrix = try {
            QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints)
        } catch (e: WriterException) {
            return null
        }
        // Pixel index it maps to column it % width and row it / width; with width 3, index 4 is
        // (1, 1).
        val pixels = IntArray(width * height) { if (matrix[it % width, it / width]) Color.BLACK else Color.WHITE }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }
}
