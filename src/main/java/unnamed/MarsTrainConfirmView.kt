/*
 * A single-choice question card. createContentView builds a RadioGroup from the question's options
 * and pre-checks those marked selected. getContent maps the checked button back to its option's
 * key. The class is open so that correction cards can reuse it.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import com.cyvaza.aichat.data.bo.im.CorrectOptionBo
import com.cyvaza.aichat.data.bo.im.ErrorCorrectionBo

/**
 * One choice among the question's options; the answer is the chosen option's key.
 */
open class MarsTrainConfirmView(context: Context) : MarsTrainDialogView(context) {

    private lateinit var radioGroup: RadioGroup
    private val options = mutableListOf<CorrectOptionBo>()

    override fun createContentView(bo: ErrorCorrectionBo): View {
        radioGroup = RadioGroup(context)
        options.clear()
        bo.options?.let { options.addAll(it) }
        options.forEachIndexed { index, option ->
            val button = RadioButton(context)
            button.id = View.generateViewId()
            // The index tag links each button to its entry in options, because a generated id
            // carries no position.
            button.tag = index
            button.text = option.v
            radioGroup.addView(button)
            // RadioGroup keeps one check at a time, so if several options are marked selected, the
            // last of them stays checked.
            if (option.selected) radioGroup.check(button.id)
        }
        return radioGroup
    }

    override fun getContent(): String? {
        val checked = radioGroup.findViewById<View>(radioGroup.checkedRadioButtonId)
        if (checked == null) {
            toastTip("请选择答案")
            return null
        }
        // For example, with options [a, b, c] and the second button checked, the tag is 1 and b's
        // key is returned.
        return options[checked.tag as Int].k
    }
}
