/*
 * A text answer card. The input is trimmed, must not be empty, and must match inputRegx in full
 * when a pattern is given.
 */
package unnamed

import android.content.Context
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import com.cyvaza.aichat.data.bo.im.ErrorCorrectionBo

/**
 * Text answer. It must match the question's inputRegx when it gives one.
 */
open class MarsTrainTextInputView(context: Context) : MarsTrainDialogView(context) {

    private lateinit var editText: EditText
    /**
     * bind sets this before setData, so that createContentView can read it. The plain setData
     * keeps whatever value it has, false by default.
     */
    private var numberMode = false

    fun bind(bo: ErrorCorrectionBo, numberMode: Boolean) {
        this.numberMode = numberMode
        setData(bo, bo.text)
    }

    override fun createContentView(bo: ErrorCorrectionBo): View {
        editText = EditText(context)
        editText.hint = bo.placeholder
        // The keyboard is numeric when bind asked for it or when the question's inputConfig
        // dataType is number.
        if (numberMode || TextUtils.equals("number", bo.inputConfig?.dataType)) {
            editText.inputType = InputType.TYPE_CLASS_NUMBER
        }
        return editText
    }

    override fun getContent(): String? {
        val text = editText.text.toString().trim()
        val regx = errorCorrectionBo.inputRegx
        // Kotlin's matches needs the whole text to match. On failure, the toast shows
        // inputRegxErrorMsg, or the placeholder when that message is null.
        if (TextUtils.isEmpty(text) || (!TextUtils.isEmpty(regx) && !text.matches(Regex(regx!!)))) {
            toastTip(errorCorrectionBo.inputRegxErrorMsg ?: errorCorrectionBo.placeholder)
            return null
        }
        return text
    }
}
