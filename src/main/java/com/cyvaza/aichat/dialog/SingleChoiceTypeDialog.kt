/*
 * A titled bottom dialog offering ChoiceItem entries with single selection and a submit button.
 * Tapping a row makes it the only selected item, notifies selectListener, enables the submit
 * button and, unless stayOpen is true, dismisses the dialog. Submit passes the first selected
 * item, or null if there is none, to submitListener and then dismisses. setItems fills the list;
 * until it is called, submit reports null.
 */
package com.cyvaza.aichat.dialog

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.common.base.BaseBottomDialog
import com.cyvaza.common.base.adapter.BaseSimpleAdapter
import com.wetoo.aichat.R
import unnamed.ChoiceItem
import unnamed.ViewIds
import unnamed.setGone
import unnamed.setOnQuickClickListener
import unnamed.setVisible

class SingleChoiceTypeDialog(context: Context, val title: String?) :
    BaseBottomDialog(context) {

    private val adapter: RreportTypeAdapter
    private var stayOpen: Boolean = false
    /**
     * This flag turns true only after init has set the title, adapter and submit listener.
     */
    var ready: Boolean = false

    init {
        findViewById<TextView>(ViewIds.titleTv)!!.text = title
        adapter = RreportTypeAdapter()
        findViewById<RecyclerView>(ViewIds.recyclerView)!!.adapter = adapter
        // The selection is read at click time, so submit reports whichever row is selected at that
        // moment.
        findViewById<TextView>(ViewIds.submitBtnTv)!!.setOnQuickClickListener {
            val item = adapter.data.filter { it.isSelectedI() }.firstOrNull()
            submitListener?.invoke(item)
            dismiss()
        }
        ready = true
    }

    override fun isCancelable(): Boolean {
        return super.isCancelable()
    }

    inner class RreportTypeAdapter :
        BaseSimpleAdapter<ChoiceItem>(R.layout.adapter_item_single_choice_type_layout) {

        init {
            setOnItemClickListener { _, _, i ->
                selectItem(i)
            }
        }

        override fun convert(helper: BaseViewHolder, item: ChoiceItem) {
            val tv = helper.getView<TextView>(R.id.contentTextTv)
            val selectIcon = helper.getView<ImageView>(R.id.selectIconIv)
            val selected = item.isSelectedI()
            if (selected) {
                selectIcon.setVisible()
            } else {
                selectIcon.setGone()
            }
            tv.text = item.contentText
        }

        /**
         * Every item is cleared before the tapped one is set, so at most one is selected. For
         * example, tapping row 1 and then row 3 leaves only row 3 marked. selectListener runs
         * before the stayOpen check, so it receives the item even when the dialog closes
         * immediately.
         */
        fun selectItem(position: Int) {
            data?.forEach {
                it.setSelectedI(false)
            }
            val item = data?.get(position)
            item!!.setSelectedI(true)
            notifyDataSetChanged()
            selectListener?.invoke(item)
            // Submit is enabled here once a row has been picked.
            this@SingleChoiceTypeDialog.findViewById<TextView>(ViewIds.submitBtnTv)!!.isEnabled = true
            if (!stayOpen) {
                dismiss()
            }
        }
    }

    var selectListener: ((bo: ChoiceItem?) -> Unit)? = null
    var submitListener: ((bo: ChoiceItem?) -> Unit)? = null

    fun setItems(datas: List<ChoiceItem>) {
        adapter.setNewData(datas)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_single_choice_type_layout
    }
}
