/*
 * Gives Java callers the shared LinkMovementMethod instance.
 */
package unnamed

import android.text.method.LinkMovementMethod
import android.text.method.MovementMethod

/**
 * The movement method that lets clickable spans of a TextView receive taps.
 */
object LinkMovementHelper {
    @JvmStatic
    fun getInstance(): MovementMethod = LinkMovementMethod.getInstance()
}
