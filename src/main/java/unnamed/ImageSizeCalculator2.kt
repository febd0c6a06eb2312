/*
 * Fits a picture into a preview box and returns the width and height. A picture that fits inside
 * picMinSize on both sides keeps its size. Otherwise the aspect ratio is clamped to between 0.5
 * and 3.0, and one side is limited by a third of the screen width and the other by picMinSize.
 */
package unnamed

/**
 * 图片预览大小控制
 */
object ImageSizeCalculator2 {

    fun computeScaledSize(picWidth: Int, picHeight: Int): IntArray {
        val screenWidth = ScreenUtils.getScreenWidth()
        val screenHeight = ScreenUtils.getScreenHeight()
        var r: Float = picWidth * 1.0F / picHeight
        val picMinSize = Math.min(screenHeight - ListUtils.dpToPx(140), screenHeight * 2 / 3)
        if (picWidth <= picMinSize && picHeight <= picMinSize) {
            return intArrayOf(picWidth, picHeight)
        } else {
            var limitSize = screenWidth / 3
            if (r < 0.5F) {
                r = 0.5F
            } else if (r > 3.0F) {
                r = 3.0F
            }
            // With picMinSize 1500 and screenWidth 1080 (limit 360), a 4000x1000 picture clamps r
            // to 3.0. Then cal = 500 exceeds 360, so cal becomes 360 and the width becomes 1080,
            // giving [1080, 360].
            return if (r > 1.0F) {
                var cal = (picMinSize / r).toInt()
                if (cal > limitSize) {
                    cal = limitSize
                    limitSize = (cal * r).toInt()
                } else {
                    limitSize = picMinSize
                }
                intArrayOf(limitSize, cal)
            } else {
                var cal = (r * limitSize).toInt()
                if (cal > picMinSize) {
                    cal = picMinSize
                    limitSize = (cal / r).toInt()
                }
                intArrayOf(cal, limitSize)
            }
        }
    }
}
