/*
 * Keeps the question's option objects in its own list and rebuilds a column of check boxes from
 * that list whenever the picks change. A check change writes straight into the option's selected
 * flag, and getAnswer later reads those flags and checks how many there are. Subclasses may
 * override isSingle and canAddOption.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.cyvaza.aichat.data.bo.im.CorrectOptionBo
import com.cyvaza.aichat.data.bo.im.ErrorCorrectionBo
import com.cyvaza.aichat.ui.activity.im.AddOptionActivity

/**
 * Pick from the question's options: one when inputMaxCount is 1, otherwise up to inputMaxCount
 * (0 = no limit). Questions that allow it get an "add option" row that opens AddOptionActivity
 * (request code 1); the text it returns comes back through addOption. Each picked option is one
 * answer entry [k, v].
 */
open class OptionErrorCorrectionLayout(context: Context) : BaseErrorCorrectionLayout(context) {

    /**
     * Holds only the check boxes, so refreshOptions can clear it without removing the add row.
     */
    private lateinit var optionsLayout: LinearLayout
    private val options = mutableListOf<CorrectOptionBo>()

    protected open fun isSingle(): Boolean = errorCorrectionBo.isSingleOption()

    protected open fun canAddOption(): Boolean = errorCorrectionBo.isAddOption()

    override fun createContentView(bo: ErrorCorrectionBo): View {
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        optionsLayout = LinearLayout(context)
        optionsLayout.orientation = LinearLayout.VERTICAL
        root.addView(optionsLayout)
        // Cleared first so building the view again does not duplicate the options.
        options.clear()
        bo.options?.let { options.addAll(it) }
        refreshOptions()
        if (canAddOption()) {
            val add = TextView(context)
            add.text = "+ 添加选项"
            add.setPadding(0, 24, 0, 24)
            add.setOnClickListener {
                activity?.let { AddOptionActivity.start(it, errorCorrectionBo, 1) }
            }
            root.addView(add)
        }
        return root
    }

    private fun refreshOptions() {
        optionsLayout.removeAllViews()
        for (option in options) {
            val box = CheckBox(context)
            box.text = option.v
            // The state is set before the listener is attached, so rebuilding does not fire
            // onOptionChecked.
            box.isChecked = option.selected
            box.setOnCheckedChangeListener { _, checked -> onOptionChecked(option, checked) }
            optionsLayout.addView(box)
        }
    }

    private fun onOptionChecked(option: CorrectOptionBo, checked: Boolean) {
        option.selected = checked
        if (checked && isSingle()) {
            // In single mode a new check clears every other option and rebuilds the boxes so they
            // show it; unchecking needs no rebuild.
            options.filter { it !== option }.forEach { it.selected = false }
            refreshOptions()
        }
    }

    fun addOption(text: String) {
        if (isSingle()) {
            options.forEach { it.selected = false }
        }
        // The added option has an empty key and starts selected; in single mode the clearing above
        // makes it the only pick.
        options.add(CorrectOptionBo("", text, selected = true, isAddOption = true))
        refreshOptions()
    }

    override fun getAnswer(): MutableList<MutableList<String>>? {
        val selected = options.filter { it.selected }
        val max = errorCorrectionBo.inputMaxCount
        // Rejects no pick, fewer than inputMinCount, or more than a positive inputMaxCount. E.g.
        // min 1, max 2: three picks fail, two pass.
        if (selected.isEmpty() || selected.size < errorCorrectionBo.inputMinCount || (max > 0 && selected.size > max)) {
            Toast.makeText(context, "请选择答案", Toast.LENGTH_SHORT).show()
            return null
        }
        return selected.map { mutableListOf(it.k, it.v) }.toMutableList()
    }
}
