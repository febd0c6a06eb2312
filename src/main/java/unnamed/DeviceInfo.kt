/*
 * Holds a window together with its orientation and measured bar and screen heights as an immutable
 * value. Equality, hashing and text output are written out by hand over all eight properties.
 */
package unnamed

import android.view.Window

class DeviceInfo (
    val window: Window,
    val isPortrait: Boolean,
    val statusBarHeight: Int,
    val navigationBarHeight: Int,
    val toolbarHeight: Int,
    val screenHeight: Int,
    val screenWithoutSystemUiHeight: Int,
    val screenWithoutNavigationHeight: Int
) {
    /**
     * Returns navigationBarHeight when either flag is true and 0 only when both are false; the two
     * true branches give the same value.
     */
    fun resolveNavigationBarHeight(withIme: Boolean, usable: Boolean): Int {
        return if (withIme) navigationBarHeight else if (usable) navigationBarHeight else 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DeviceInfo) return false
        // The window is compared with ==, i.e. its equals, while the heights are compared as plain
        // ints.
        return this.window == other.window && this.isPortrait == other.isPortrait && this.statusBarHeight == other.statusBarHeight && this.navigationBarHeight == other.navigationBarHeight && this.toolbarHeight == other.toolbarHeight && this.screenHeight == other.screenHeight && this.screenWithoutSystemUiHeight == other.screenWithoutSystemUiHeight && this.screenWithoutNavigationHeight == other.screenWithoutNavigationHeight
    }

    /**
     * Folds the fields in the same order with multiplier 31, so equal instances hash alike. For
     * example, isPortrait true adds 1 before the next multiplication.
     */
    override fun hashCode(): Int {
        var h = window.hashCode()
        h = h * 31 + (if (isPortrait) 1 else 0)
        h = h * 31 + Integer.hashCode(statusBarHeight)
        h = h * 31 + Integer.hashCode(navigationBarHeight)
        h = h * 31 + Integer.hashCode(toolbarHeight)
        h = h * 31 + Integer.hashCode(screenHeight)
        h = h * 31 + Integer.hashCode(screenWithoutSystemUiHeight)
        h = h * 31 + Integer.hashCode(screenWithoutNavigationHeight)
        return h
    }

    override fun toString(): String {
        // The height labels are shortened with an H suffix and no longer match the property names.
        return "DeviceInfo(window=$window, isPortrait=$isPortrait, statusBarH=$statusBarHeight, navigationBarH=$navigationBarHeight, toolbarH=$toolbarHeight, screenH=$screenHeight, screenWithoutSystemUiH=$screenWithoutSystemUiHeight, screenWithoutNavigationH=$screenWithoutNavigationHeight)"
    }
}
