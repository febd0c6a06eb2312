/*
 * Shows a centred dialog for choosing between two payment options. The close button only dismisses
 * the dialog. Each option calls its listener, if one is set, with this dialog and then dismisses
 * it. Callers assign the public listener properties before the user taps.
 */
package com.cyvaza.aichat.dialog

import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import com.cyvaza.common.base.BaseBottomDialog
import com.wetoo.aichat.R
import unnamed.ViewIds
import unnamed.setOnQuickClickListener

class ChoicePayPlatformDialog(context: Context) : BaseBottomDialog(context) {
    var wechatPayListener: ((dialog: ChoicePayPlatformDialog) -> Unit)? = null
    var alipayListener: ((dialog: ChoicePayPlatformDialog) -> Unit)? = null

    init {
        findViewById<ImageView>(ViewIds.closeBtnIv)!!.setOnQuickClickListener {
            dismiss()
        }
        findViewById<TextView>(ViewIds.alipayTv)!!.setOnQuickClickListener {
            // Here the listener runs before dismiss, which is the reverse of the order in
            // BaseScrollDialog.
            alipayListener?.invoke(this)
            dismiss()
        }
        findViewById<TextView>(ViewIds.wechatPayTv)!!.setOnQuickClickListener {
            wechatPayListener?.invoke(this)
            dismiss()
        }
    }

    override fun getGravity() = Gravity.CENTER

    override fun getLayoutId() = R.layout.dialog_choice_pay_platform_layout
}
