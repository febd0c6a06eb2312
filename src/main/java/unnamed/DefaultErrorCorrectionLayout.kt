/*
 * The base class gets its EditText from createContentView, which keeps it in a lateinit field that
 * getAnswer reads later. createContentView must therefore run before getAnswer.
 */
package unnamed

import android.content.Context
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.Toast
import com.cyvaza.aichat.data.bo.im.ErrorCorrectionBo

/**
 * Free text answer. The text must match inputRegx when the question gives one; the answer is one
 * entry holding the text.
 */
class DefaultErrorCorrectionLayout(context: Context) : BaseErrorCorrectionLayout(context) {

    private lateinit var editText: EditText

    override fun createContentView(bo: ErrorCorrectionBo): View {
        editText = EditText(context)
        editText.hint = bo.placeholder
        // Only dataType "number" changes the keyboard; any other or missing config keeps the
        // default text input.
        if (TextUtils.equals("number", bo.inputConfig?.dataType)) {
            editText.inputType = InputType.TYPE_CLASS_NUMBER
        }
        return editText
    }

    override fun getAnswer(): MutableList<MutableList<String>>? {
        val text = editText.text.toString().trim()
        val regx = errorCorrectionBo.inputRegx
        // Trimmed empty text always fails. A regex applies only when one is set, and it must match
        // the whole text: with "\d{4}", the answer "12345" is rejected.
        if (TextUtils.isEmpty(text) || (!TextUtils.isEmpty(regx) && !text.matches(Regex(regx!!)))) {
            Toast.makeText(context, errorCorrectionBo.inputRegxErrorMsg ?: errorCorrectionBo.placeholder, Toast.LENGTH_SHORT).show()
            return null
        }
        return mutableListOf(mutableListOf(text))
    }
}
