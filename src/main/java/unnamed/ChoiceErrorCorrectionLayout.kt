/*
 * Narrows OptionErrorCorrectionLayout by overriding its two hooks: single selection, and no adding
 * of options.
 */
package unnamed

import android.content.Context

/**
 * One choice among the question's options, without adding new ones.
 */
class ChoiceErrorCorrectionLayout(context: Context) : OptionErrorCorrectionLayout(context) {
    override fun isSingle(): Boolean = true
    override fun canAddOption(): Boolean = false
}
