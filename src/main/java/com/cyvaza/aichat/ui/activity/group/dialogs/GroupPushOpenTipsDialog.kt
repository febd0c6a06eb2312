/*
 * Shows a tips dialog whose only button closes it.
 */
package com.cyvaza.aichat.ui.activity.group.dialogs

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import com.cyvaza.common.base.BaseBottomDialog
import com.wetoo.aichat.R
import unnamed.ViewIds
import unnamed.setOnQuickClickListener

class GroupPushOpenTipsDialog(context: Context) : BaseBottomDialog(context) {

    /**
     * Returns CENTER as the dialog's gravity in place of the base class's value.
     */
    override fun getGravity(): Int = Gravity.CENTER

    init {
        findViewById<TextView>(ViewIds.okBtnTv).setOnQuickClickListener {
            dismiss()
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_group_push_open_tips_layout
}
