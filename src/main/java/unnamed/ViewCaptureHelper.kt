/*
 * Captures the view synchronously and passes the resulting bitmap, which may be null, to the
 * callback.
 */
package unnamed

import android.graphics.Bitmap
import android.view.View
import android.view.Window

object ViewCaptureHelper {
    fun captureBitmap(view: View, window: Window, bitmapCallback: (bitmap: Bitmap?) -> Unit) {
        bitmapCallback.invoke(ViewBitmapUtils.capture(view))
    }
}
