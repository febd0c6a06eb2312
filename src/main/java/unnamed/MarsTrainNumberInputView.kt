/*
 * Reuses the text card with numberMode forced on, so the input is always numeric.
 */
package unnamed

import android.content.Context
import com.cyvaza.aichat.data.bo.im.ErrorCorrectionBo

/**
 * Number answer: the text answer with a numeric keyboard.
 */
class MarsTrainNumberInputView(context: Context) : MarsTrainTextInputView(context) {
    override fun setData(bo: ErrorCorrectionBo) {
        bind(bo, true)
    }
}
