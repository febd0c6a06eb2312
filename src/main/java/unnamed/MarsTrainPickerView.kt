/*
 * A single-value card built on a NumberPicker whose displayed values are the option labels. The
 * picker's value is an index into the options, and getContent returns the key at that index.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.NumberPicker
import com.cyvaza.aichat.data.bo.im.ErrorCorrectionBo

/**
 * One value scrolled to on a picker over the question's options; the answer is its key.
 */
class MarsTrainPickerView(context: Context) : MarsTrainDialogView(context) {

    private lateinit var picker: NumberPicker

    override fun createContentView(bo: ErrorCorrectionBo): View {
        picker = NumberPicker(context)
        val options = bo.options.orEmpty()
        // With no options, the picker keeps its default range. getContent then finds no key and
        // returns null without a toast.
        if (options.isNotEmpty()) {
            picker.minValue = 0
            picker.maxValue = options.size - 1
            picker.displayedValues = options.map { it.v }.toTypedArray()
        }
        return picker
    }

    override fun getContent(): String? = errorCorrectionBo.options?.getOrNull(picker.value)?.k
}
