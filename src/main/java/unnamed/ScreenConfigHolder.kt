/*
 * Keeps screen facts for one window: large-screen class, orientation, navigation bar and cutout.
 * These flags are read once at construction and read again on each getWindowConfig call.
 * getWindowConfig builds a DeviceInfo of bar, cutout, screen and window sizes for the current
 * orientation. It caches one DeviceInfo per orientation. When select is true, it returns the
 * cached value for the current orientation instead of measuring again.
 */
package unnamed

import android.content.Context
import android.content.res.Configuration
import android.view.Window

/**
 * 屏幕信息持有类
 */
class ScreenConfigHolder(@JvmField val context: Context, @JvmField val window: Window) {
    // 横屏信息
    @JvmField
    var landscapeConfig: DeviceInfo? = null

    // 竖屏信息
    @JvmField
    var portraitConfig: DeviceInfo? = null

    // 是否为大屏设备
    @JvmField
    var largeScreen = false

    @JvmField
    var landscape = false

    @JvmField
    var navigationBar = false

    @JvmField
    var cutout = false

    init {
        val configuration = context.resources.configuration
        // Masking screenLayout leaves only the size class, so SCREENLAYOUT_SIZE_LARGE and anything
        // above it count as large.
        largeScreen = (configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
        landscape = WindowUtils.isLandscape(context)
        navigationBar = WindowUtils.hasNavigationBar(context, window)
        cutout = WindowUtils.hasCutout(window)
    }

    /**
     * 刷新屏幕状态并返回当前方向的屏幕信息，select 为 true 时优先返回已缓存的信息
     */
    fun getWindowConfig(select: Boolean = false): DeviceInfo {
        // The flags are refreshed before the cache check, so the getters reflect the latest state
        // even when cached data is returned.
        landscape = WindowUtils.isLandscape(context)
        navigationBar = WindowUtils.hasNavigationBar(context, window)
        cutout = WindowUtils.hasCutout(window)
        if (select) {
            if (landscape) {
                if (landscapeConfig != null) {
                    return landscapeConfig!!
                }
            } else {
                if (portraitConfig != null) {
                    return portraitConfig!!
                }
            }
        }
        val statusBarHeight = WindowUtils.getStatusBarHeight(context, window)
        val navigationBarHeight = WindowUtils.getNavigationBarHeight(window)
        var cutoutHeight: Int = WindowUtils.getCutoutHeight(window)
        // A cutout height equal to the navigation bar height is treated as no cutout. For example,
        // 48 and 48 give a cutout of 0.
        if (cutoutHeight == navigationBarHeight) {
            cutoutHeight = 0
        }
        val screenSize = WindowUtils.getScreenSize(window)
        val windowSize = WindowUtils.getWindowSize(window)
        val deviceInfo: DeviceInfo
        val bottom = WindowUtils.getBottomHeight(context)
        deviceInfo = if (landscape) {
            DeviceInfo(window, true, navigationBarHeight, statusBarHeight, cutoutHeight, screenSize, windowSize, bottom)
        } else {
            DeviceInfo(window, false, navigationBarHeight, statusBarHeight, cutoutHeight, screenSize, windowSize, bottom)
        }
        // Each fresh measurement replaces the cached entry for its orientation only.
        if (landscape) {
            landscapeConfig = deviceInfo
        } else {
            portraitConfig = deviceInfo
        }
        return deviceInfo
    }

    fun hasCutout(): Boolean {
        return cutout
    }

    fun hasNavigationBar(): Boolean {
        return navigationBar
    }

    fun isLargeScreen(): Boolean {
        return largeScreen
    }

    fun isLandscape(): Boolean {
        return landscape
    }
}
