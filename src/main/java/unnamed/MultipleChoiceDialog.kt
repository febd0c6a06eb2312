/*
 * Bottom dialog that shows a title, a label with maxCount and a list of ChoiceItem rows through
 * PreferencesEditItemAdapter, which is also given maxCount. Callers fill it with setItems and set
 * onConfirm. Tapping confirm hands the selected rows to onConfirm and then dismisses the dialog.
 */
package unnamed

import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvaza.aichat.ui.activity.mine.adapter.PreferencesEditItemAdapter
import com.cyvaza.common.base.BaseBottomDialog
import com.wetoo.aichat.R

class MultipleChoiceDialog(context: Context,
                           val title: String, val maxCount: Int) : BaseBottomDialog(context) {

    init {
        findViewById<TextView>(ViewIds.titleTv).text = title
        findViewById<TextView>(ViewIds.messageTv).text = "最多$maxCount" + "项"
        findViewById<RecyclerView>(ViewIds.recyclerView).apply {
            addSpaceDecoration(R.dimen.spacing_12,
                    R.dimen.spacing_10)
        }
    }

    fun setItems(datas: List<ChoiceItem>) {
        adapter.setNewData(datas)
    }

    /**
     * Kotlin runs initializers in declaration order. This adapter is therefore built after the
     * first init block, and it must stay above the second init, which reads it.
     */
    private val adapter = PreferencesEditItemAdapter(mutableListOf<ChoiceItem>(),
            findViewById(ViewIds.recyclerView),
            maxCount).also {
        findViewById<RecyclerView>(ViewIds.recyclerView).adapter = it
    }

    var onConfirm: ((datas: List<ChoiceItem>?) -> Unit)? = null

    init {
        findViewById<TextView>(ViewIds.confirmTv).setOnQuickClickListener {
            // Only selected rows are passed on; if the adapter's data is null, onConfirm receives
            // null.
            onConfirm?.invoke(adapter.data?.filter { it.isSelectedI() })
            dismiss()
        }
    }

    override fun getLayoutId() = R.layout.dialog_multiple_choice_type_layout
}
