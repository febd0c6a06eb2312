/*
 * createContentView sets the picker's range and labels from the question's options, and getAnswer
 * maps the picker's index back into that same options list.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.NumberPicker
import com.cyvaza.aichat.data.bo.im.ErrorCorrectionBo

/**
 * One value scrolled to on a picker over the question's options; the answer is that option [k, v].
 */
class PickerErrorCorrectionLayout(context: Context) : BaseErrorCorrectionLayout(context) {

    private lateinit var picker: NumberPicker

    override fun createContentView(bo: ErrorCorrectionBo): View {
        picker = NumberPicker(context)
        val options = bo.options.orEmpty()
        if (options.isNotEmpty()) {
            picker.minValue = 0
            picker.maxValue = options.size - 1
            picker.displayedValues = options.map { it.v }.toTypedArray()
            // Starts on the first selected option; with none selected indexOfFirst gives -1, which
            // is clamped to 0.
            picker.value = options.indexOfFirst { it.selected }.coerceAtLeast(0)
        }
        return picker
    }

    override fun getAnswer(): MutableList<MutableList<String>>? {
        // With no options the range is never set and the lookup finds nothing, so the answer is
        // null.
        val option = errorCorrectionBo.options?.getOrNull(picker.value) ?: return null
        return mutableListOf(mutableListOf(option.k, option.v))
    }
}
