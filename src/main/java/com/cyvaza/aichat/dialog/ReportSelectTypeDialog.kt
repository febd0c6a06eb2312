/*
 * A bottom dialog that lists ReportTypeBo entries and hands the one the user picks to
 * selectCallback. Tapping a row marks it as the only selected entry and dismisses the dialog. The
 * dismiss listener set in init then passes the first selected entry in the adapter data to the
 * callback.
 */
package com.cyvaza.aichat.dialog

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.aichat.data.bo.share.ReportTypeBo
import com.cyvaza.common.base.BaseBottomDialog
import com.cyvaza.common.base.adapter.BaseSimpleAdapter
import com.wetoo.aichat.R
import unnamed.ViewIds

class ReportSelectTypeDialog(context: Context) : BaseBottomDialog(context) {

    val adapter = RreportTypeAdapter()

    init {
        findViewById<RecyclerView>(ViewIds.typeRecyclerView)!!.adapter = adapter
        // The result is delivered on dismissal rather than on click, so the callback also runs if
        // the dialog is closed another way while an entry is already selected. If no entry is
        // selected, nothing is reported.
        setOnDismissListener {
            adapter.data
                ?.filter { it.isSelected }
                ?.firstOrNull()
                ?.let {
                    this@ReportSelectTypeDialog.notifyTypeSelected(it)
                }
        }
    }

    inner class RreportTypeAdapter : BaseSimpleAdapter<ReportTypeBo>(R.layout.adapter_item_report_type_select_layout) {

        init {
            setOnItemClickListener { _, _, i ->
                selectItem(i)
            }
        }

        override fun convert(helper: BaseViewHolder, item: ReportTypeBo) {
            val tv = helper.getView<TextView>(R.id.contentTextTv)
            helper.getView<ImageView>(R.id.selectIconIv).isSelected = item.isSelected

            tv.text = item.name
        }

        /**
         * Every flag is cleared before the tapped item is set, so at most one item is selected.
         * For example, tapping position 2 after position 0 leaves only item 2 selected. The
         * dismiss call then triggers the listener in init.
         */
        fun selectItem(position: Int) {
            data?.forEach {
                it.isSelected = false
            }
            val item = data?.get(position)
            item!!.isSelected = true
            notifyDataSetChanged()
            this@ReportSelectTypeDialog.dismiss()
        }
    }

    /**
     * Set this before the dialog is dismissed; if it is null, the selection is dropped.
     */
    var selectCallback: ((bo: ReportTypeBo) -> Unit)? = null

    private fun notifyTypeSelected(b: ReportTypeBo) {
        selectCallback?.invoke(b)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_report_select_type_layout
    }
}
