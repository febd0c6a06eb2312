/*
 * Works out a bubble size for an image from its pixel size. It keeps the aspect ratio, clamped to
 * 0.5..3, inside a box no taller than a third of the screen and no wider than maxWidth.
 */
package unnamed

import kotlin.math.min

/**
 * return [width, height]
 */
fun calcImageSize(width: Int, height: Int): IntArray {
    val screenHeight = ScreenUtils.getScreenHeight()
    val screenWidth = ScreenUtils.getScreenWidth()

    val heightPxLimit = screenHeight / 3

    var ratio = width * 1.0f / height

    val outWidth: Int
    var outHeight: Int
    val maxWidth = min(screenWidth - ListUtils.dpToPx(70 * 2), screenWidth * 2 / 3)

    if (ratio < 0.5f) {
        ratio = 0.5f
    } else if (ratio > 3f) {
        ratio = 3f
    }

    // Example with a 1080x2400 screen and dpToPx(140) returning 420: maxWidth is min(660, 720) =
    // 660 and heightPxLimit is 800. A 2000x1000 image has ratio 2 and outHeight 330, which fits,
    // so the result is 660x330.
    if (ratio > 1) {//图片宽大于高

        outHeight = (maxWidth / ratio).toInt()

        if (outHeight > heightPxLimit) {
            outHeight = heightPxLimit
            outWidth = (outHeight * ratio).toInt()
        } else {
            outWidth = maxWidth
        }
    } else {//图片高大于宽
        val scaledWidth = (heightPxLimit * ratio).toInt()

        if (scaledWidth > maxWidth) {
            outHeight = (maxWidth / ratio).toInt()
            outWidth = maxWidth
        } else {
            outHeight = heightPxLimit
            outWidth = scaledWidth
        }
    }

    return intArrayOf(outWidth, outHeight)
}
