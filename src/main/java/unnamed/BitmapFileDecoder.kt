/*
 * Decodes a bitmap from the file at the given path, using whatever options the caller passes in.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory

object BitmapFileDecoder : SampledBitmapDecoder<String>() {

    override fun decodeBitmap(data: String, opt: BitmapFactory.Options): Bitmap {
        return BitmapFactory.decodeFile(data, opt)
    }
}
