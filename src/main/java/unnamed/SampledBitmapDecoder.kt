/*
 * Template for decoding a bitmap from any source type as RGB_565. With a positive target size, it
 * first reads only the bounds, then computes inSampleSize and decodes again.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory

abstract class SampledBitmapDecoder<T> {

	fun decodeSampled(source: T, width: Int, height: Int): Bitmap {
		val options = BitmapFactory.Options().apply {
			// A zero or negative width or height decodes at full size in a single pass.
			inJustDecodeBounds = width > 0 && height > 0
			inPreferredConfig = Bitmap.Config.RGB_565
		}
		val bitmap = decodeBitmap(source, options)
		if (!options.inJustDecodeBounds) {
			return bitmap
		}
		options.inSampleSize = BitmapSampleSizeCalc.calculateInSampleSize(options, width, height)
		options.inJustDecodeBounds = false
		return decodeBitmap(source, options)
	}

	abstract fun decodeBitmap(source: T, options: BitmapFactory.Options): Bitmap
}
