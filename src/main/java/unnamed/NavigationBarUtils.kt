/*
 * Reads the decor view's root insets and treats any non-zero navigation-bar inset as a bar being
 * present.
 */
package unnamed

import android.app.Activity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

object NavigationBarUtils {

    /**
     * Whether the activity's window is inset by a navigation bar (on any side). False until the
     * window has been laid out and has insets.
     */
    fun hasNavigationBar(activity: Activity): Boolean {
        val insets = ViewCompat.getRootWindowInsets(activity.window.decorView) ?: return false
        val bars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
        // The top inset is not checked; only bottom, left and right count.
        return bars.bottom > 0 || bars.left > 0 || bars.right > 0
    }
}
