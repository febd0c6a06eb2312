/*
 * Reads pixel sizes from the display metrics and from the system status-bar dimension; the
 * overloads without a context use GlobalContext.
 */
package unnamed

import android.content.Context
import com.cyvaza.common.GlobalContext

/**
 * Screen sizes in pixels, from the display metrics of the given or the application context.
 */
object ScreenUtils {

    @JvmStatic
    fun getScreenWidth(): Int = getScreenWidth(GlobalContext.getContext())

    @JvmStatic
    fun getScreenHeight(): Int = getScreenHeight(GlobalContext.getContext())

    /**
     * Width in the current orientation, so width and height swap on rotation.
     */
    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    @JvmStatic
    fun screenWidth(): Int = getScreenWidth()

    @JvmStatic
    fun screenHeight(): Int = getScreenHeight()

    /**
     * The longer side of the screen.
     */
    @JvmStatic
    fun getScreenSize(): Int = maxOf(getScreenWidth(), getScreenHeight())

    @JvmStatic
    fun getStatusBarHeight(): Int {
        val resources = GlobalContext.getContext().resources
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        // A missing dimen resource gives id 0, and then a height of 0.
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }

    @JvmStatic
    fun dp2px(context: Context, dp: Int): Float = dp * context.resources.displayMetrics.density
}
