/*
 * Reuses the option layout but returns false from canAddOption, so users cannot add options.
 */
package unnamed

import android.content.Context

/**
 * Tags picked from the question's options, up to inputMaxCount, without adding new ones.
 */
class TagErrorCorrectionLayout(context: Context) : OptionErrorCorrectionLayout(context) {
    override fun canAddOption(): Boolean = false
}
