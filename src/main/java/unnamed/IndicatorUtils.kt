/*
 * Small size helpers for a slide indicator: halving, dp-to-pixel conversion and a slider's
 * horizontal offset.
 */
package unnamed

import android.content.res.Resources

object IndicatorUtils {
    fun halfSize(size: Float): Float = size / 2

    @JvmStatic
    fun dpToPx(dp: Float): Int {
        val scale = Resources.getSystem().displayMetrics.density
        // Adds 0.5 before truncating, to round to the nearest pixel: 10 dp at density 2.75 gives
        // 28.
        return (dp * scale + 0.5f).toInt()
    }

    /**
     * Width 8, gap 4, position 2 and slideOffset 6 give 3 + 24 = 27.
     */
    fun calculateOffset(indicatorOptions: IndicatorOptions, slideOffset: Float, position: Int): Float =
            slideOffset / 2 + (indicatorOptions.getSliderWidth() + indicatorOptions.getSliderGap()) * position
}
