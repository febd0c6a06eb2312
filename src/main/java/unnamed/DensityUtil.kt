/*
 * A static wrapper so Java can call the Int.dpToPx extension.
 */
package unnamed

/**
 * dp to pixel conversion of JsonUtils under the name some views use.
 */
object DensityUtil {
    @JvmStatic
    fun dpToPx(dp: Int): Int = dp.dpToPx()
}
