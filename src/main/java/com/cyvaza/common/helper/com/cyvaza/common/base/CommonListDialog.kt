/*
 * Builds a bottom-sheet menu at run time. Each add call creates a centered, 56dp-high TextView and
 * appends it to the listItemLayout container, so items appear in the order they are added. A title
 * is inserted at index 0, so it sits above every item even if it is added last. Every row shares
 * one click path, which dismisses the dialog and then calls its optional listener with the dialog
 * itself. The add methods return this so calls can be chained.
 */
package com.cyvaza.common.helper.com.cyvaza.common.base

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.cyvaza.common.base.BaseBottomDialog

import unnamed.R
import unnamed.dpToPx
import unnamed.setOnQuickClickListener

class CommonListDialog constructor(context: Context) : BaseBottomDialog(context) {
    init {
        // The cancel button is wired once, at construction; it only dismisses and calls no
        // listener.
        findViewById<TextView>(R.id.btnCancel).setOnQuickClickListener { dismiss() }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_common_list_layout;
    }

    fun addItem(text: CharSequence, listener: OnItemClickListener?): CommonListDialog {
        val textView = createItemView(text, context.resources.getColor(R.color.list_dialog_item_normal_text))
        bindClick(textView, listener)
        findViewById<LinearLayout>(R.id.listItemLayout).addView(textView)
        return this
    }

    fun addTitle(text: CharSequence, listener: OnItemClickListener? = null): CommonListDialog {
        val textView = createItemView(text, context.resources.getColor(R.color.list_dialog_title_text))
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        bindClick(textView, listener)
        // Index 0 puts the title first; if addTitle is called twice, the later title ends up on
        // top.
        findViewById<LinearLayout>(R.id.listItemLayout).addView(textView, 0)
        return this
    }

    fun addWarnItem(text: CharSequence, listener: OnItemClickListener?): CommonListDialog {
        val textView = createItemView(text, context.resources.getColor(R.color.list_dialog_item_warn_text))
        bindClick(textView, listener)
        findViewById<LinearLayout>(R.id.listItemLayout).addView(textView)
        return this
    }

    fun bindClick(view: TextView, listener: OnItemClickListener?) {
        view.setOnQuickClickListener {
            // Dismissing first means the listener receives a dialog that is already dismissed; a
            // null listener still closes it.
            dismiss()
            listener?.onItemClick(this)
        }
    }

    fun createItemView(text: CharSequence, textColor: Int): TextView {
        val tv = TextView(context)
        tv.text = text
        tv.gravity = Gravity.CENTER
        tv.setTextColor(textColor)
        tv.setBackgroundResource(R.drawable.common_list_item_selector)
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f)
        tv.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.dpToPx(56))
        return tv
    }

    fun interface OnItemClickListener {
        fun onItemClick(dialog: CommonListDialog)
    }
}
