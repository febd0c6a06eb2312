/*
 * Both methods are the same conversion under two names, for Java callers.
 */
package unnamed

/**
 * dp to pixel conversion of JsonUtils under the names some views use.
 */
object DensityUtils {
    @JvmStatic
    fun dp2px(dp: Int): Int = dp.dpToPx()

    @JvmStatic
    fun dpToPx(dp: Int): Int = dp.dpToPx()
}
