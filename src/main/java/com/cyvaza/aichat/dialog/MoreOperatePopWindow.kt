/*
 * A full-width, focusable popup that offers two actions, report and pull-black. Tapping either
 * button first dismisses the popup and then calls the matching listener, if one is set. Tapping
 * the content layout only dismisses it. Callers assign the listener properties and may call
 * setInBlack to switch the pull-black label before showing the popup.
 */
package com.cyvaza.aichat.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.wetoo.aichat.R
import unnamed.setOnQuickClickListener

/**
 * 更多操作弹窗
 */
class MoreOperatePopWindow(private val context: Context) : PopupWindow(context) {

    private val reportButton: TextView
    private val pullBlackButton: TextView

    interface ReportListener {
        fun onReport()
    }

    /**
     * Stays null until the caller assigns it; with null, the report tap only closes the popup.
     */
    var reportListener: ReportListener? = null

    interface PullBlackListener {
        fun onPullBlack()
    }

    var pullBlackListener: PullBlackListener? = null

    init {
        val view = View.inflate(context, R.layout.pop_more_operate_layout, null)
        contentView = view
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Focusable, so the popup takes key input, including back, while it is shown.
        isFocusable = true
        // 绘制透明背景
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        animationStyle = R.style.popupAnimationTop
        update()
        view.findViewById<LinearLayout>(R.id.contentLayout)!!.setOnQuickClickListener {
            dismiss()
        }
        reportButton = view.findViewById<TextView>(R.id.reportBtn)!!
        pullBlackButton = view.findViewById<TextView>(R.id.pullBlackBtn)!!
        reportButton.setOnQuickClickListener {
            dismiss()
            // The popup is dismissed before the callback runs, so anything the listener opens
            // appears after this popup has closed.
            reportListener?.onReport()
        }
        pullBlackButton.setOnQuickClickListener {
            dismiss()
            pullBlackListener?.onPullBlack()
        }
    }

    /**
     * The pull-black button reads "取消拉黑" while the user is blocked, "拉黑" otherwise.
     */
    fun setInBlack(inBlack: Boolean) {
        pullBlackButton.text = if (inBlack) "取消拉黑" else "拉黑"
    }

}
