/*
 * Reads the status bar height from the system dimen resource, and makes the bar transparent with
 * content drawn beneath it. setStatusBar clears translucency, asks the window to draw the bar
 * background and adds layout flags. It then leaves the icon colour to setLightMode, which only
 * acts from Android M.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager

/**
 * Status bar height, and a transparent status bar with light or dark icons.
 */
object StatusBarUtils {

    @JvmStatic
    fun getStatusBarHeight(): Int = ScreenUtils.getStatusBarHeight()

    @JvmStatic
    fun getStatusBarHeight(context: Context?): Int {
        // A null context falls back to the application context from AppContext.
        val resources = (context ?: AppContext.getContext()).resources
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        // getIdentifier returns 0 when the resource does not exist, so the height becomes 0
        // instead of an exception.
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }

    /**
     * [light] true: dark icons for a light background; false: light icons.
     */
    @JvmStatic
    fun setLightMode(activity: Activity, light: Boolean) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23; on older versions the icons are left
        // as they are.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        val decorView = activity.window.decorView
        val flags = decorView.systemUiVisibility
        decorView.systemUiVisibility = if (light) {
            flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            // Clearing only this bit keeps the other visibility flags, such as the layout flags
            // set by setStatusBar.
            flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    /**
     * Lays the content under a transparent status bar, with icons as in [setLightMode].
     */
    @JvmStatic
    fun setStatusBar(activity: Activity, light: Boolean) {
        val window = activity.window
        // statusBarColor takes effect only when FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set and
        // FLAG_TRANSLUCENT_STATUS is clear.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets the content extend under the bar, so the page
        // has to pad its own top, for example by getStatusBarHeight.
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
        setLightMode(activity, light)
    }
}
