/*
 * Computes the pixel size to show an image at, within a square box of 160 dp per side.
 */
package unnamed

object ImageSizeCalculator {

    @JvmStatic
    fun fitSize(imageWidth: Int, imageHeight: Int): IntArray {
        var maxWH = JsonUtils.dpToPx(160)
        var dstW = maxWH
        var dstH = maxWH
        // A zero width or height gives the full square box.
        if (imageWidth == 0 || imageHeight == 0) return intArrayOf(dstW, dstH);

        // Images already inside the box keep their own size.
        if (imageWidth <= maxWH && imageHeight <= maxWH)
            return intArrayOf(imageWidth, imageHeight)

        var ratio = imageWidth * 1f / imageHeight
        // The aspect ratio is clamped to 0.5..3. With a 480 px box, a 2000×500 image has ratio 4,
        // clamped to 3, which gives 480×160.
        if (ratio < 0.5) ratio = 0.5f else if (ratio > 3f) ratio = 3f
        if (ratio > 1f) {
            dstW = maxWH
            dstH = (maxWH / ratio).toInt()
            if (dstH > maxWH) {
                dstH = maxWH
                dstW = (maxWH * ratio).toInt()
            }
        } else {
            dstH = maxWH
            dstW = (maxWH * ratio).toInt()
            if (dstW > maxWH) {
                dstW = maxWH
                dstH = (maxWH / ratio).toInt()
            }
        }
        return intArrayOf(dstW, dstH)
    }
}
