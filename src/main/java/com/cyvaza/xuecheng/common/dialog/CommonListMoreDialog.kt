/*
 * Builds a bottom sheet of tappable text rows plus a cancel button, where each row carries its own
 * click callback that receives the dialog. Rows are ListItem values, usually made with createItem,
 * which wraps a lambda into the OnItemClickListener interface. Tapping a row does not close the
 * dialog by itself, so the callback decides whether to call dismiss. applyStyle or
 * showDefaultStyle sets the background, divider and cancel-button look and then shows the dialog.
 */
package com.cyvaza.xuecheng.common.dialog

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.common.base.BaseBottomDialog
import com.cyvaza.common.widget.CustomRecyclerView
import unnamed.AppContext
import unnamed.CommonDrawables
import unnamed.CommonLayouts
import unnamed.CommonViewIds
import unnamed.ListUtils
import unnamed.setOnQuickClickListener

class CommonListMoreDialog(
    context: Context,
    list: List<ListItem>,
    val lineColor: Int = android.R.color.transparent,
) : BaseBottomDialog(context) {

    inner class ReportTypeAdapter(data: List<ListItem>) :
        BaseQuickAdapter<ListItem, BaseViewHolder>(
            CommonLayouts.adapter_dialog_list_more_type_layout,
            data
        ) {
        override fun convert(helper: BaseViewHolder, item: ListItem) {
            helper.getView<TextView>(CommonViewIds.titleView).run {
                // textSize is applied in dp, and color is a color resource id resolved through
                // AppContext, not a raw color int.
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, item.textSize)
                text = item.title
                setTextColor(AppContext.getColor(item.color))
            }
            // Every row divider uses the constructor's lineColor resource id, which is transparent
            // by default, so rows show no visible divider unless one is passed.
            helper.getView<View>(CommonViewIds.itemLineView).setBackgroundColor(
                AppContext.getColor(
                    lineColor
                )
            )
        }
    }

    class ListItem(
        val title: String,
        var color: Int,
        val textSize: Float,
        val listener: OnItemClickListener
    )

    interface OnItemClickListener {
        fun onClick(dialog: CommonListMoreDialog)
    }

    companion object {
        fun createItem(
            title: String,
            color: Int,
            textSize: Float,
            onItemClick: (dialog: CommonListMoreDialog) -> Unit
        ): ListItem {
            // Adapts a lambda to OnItemClickListener so callers need not write an anonymous
            // object.
            return ListItem(title, color, textSize, object : OnItemClickListener {
                override fun onClick(dialog: CommonListMoreDialog) {
                    onItemClick(dialog)
                }
            })
        }
    }

    override fun getLayoutId(): Int {
        return CommonLayouts.dialog_list_more_dialog
    }

    /**
     * Declared above the init block, so it is already initialized when init copies the caller's
     * list into it. Because it is a copy, later changes to the caller's list do not reach the
     * adapter.
     */
    private val items: MutableList<ListItem> = mutableListOf()

    init {
        if (ListUtils.isNotEmpty(list)) {
            items.addAll(list)
        }

        val adapter = ReportTypeAdapter(items)
        findViewById<CustomRecyclerView>(CommonViewIds.dialogRecyclerView).let {
            it.adapter = adapter
            // position indexes items, the same list the adapter shows, so the tapped row's own
            // listener is called with this dialog.
            adapter.setOnItemClickListener { _, _, position ->
                items[position].listener.onClick(this)
            }
        }

        findViewById<TextView>(CommonViewIds.cancel_btn).setOnQuickClickListener {
            dismiss()
        }
    }

    /**
     * Unlike the constructor's lineColor, lineColor and textColor here are color ints applied
     * directly, and lineColor colors the lineView rather than the row dividers. The method ends by
     * showing the dialog, so it must run after any rows are set.
     */
    fun applyStyle(
        backgroundRes: Int,
        lineColor: Int,
        textColor: Int,
        textSize: Float,
    ) {
        findViewById<LinearLayout>(CommonViewIds.dialogContentLayout).setBackgroundResource(backgroundRes)
        findViewById<View>(CommonViewIds.lineView).setBackgroundColor(lineColor)
        findViewById<TextView>(CommonViewIds.cancel_btn).run {
            setTextColor(textColor)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize)
        }
        show()
    }

    fun showDefaultStyle() {
        // Passes a fixed background drawable, two fixed colors and a 17 dp cancel text size to
        // applyStyle, which also shows the dialog.
        applyStyle(
            backgroundRes = CommonDrawables.shape_border_list_dialog_bg,
            lineColor = Color.parseColor("#F4F5F8"),
            textColor = Color.parseColor("#0C111B"),
            textSize = 17f
        )
    }


}
