package unnamed

import android.graphics.drawable.BitmapDrawable

class BitmapCountingTransformer(private val referenceCounter: ReferenceCounter) : ImageRequestHolder() {
    override suspend fun transform(result: SuccessResult) {
        // Only bitmap-backed drawables are reported to the reference counter.
        val bitmap = (result.drawable as? BitmapDrawable)?.bitmap
        // Passes false to setValid for the bitmap; the result itself is left unchanged.
        bitmap?.let { referenceCounter.setValid(it, false) }
    }
}
