/*
 * Shows a centred dialog with a title, optional content text and OK and cancel buttons. The init
 * block sizes the window, then wires each button to dismiss the dialog and call its matching
 * listener. Callers fill in the text through setters that return the same dialog, so the calls can
 * be chained.
 */
package com.cyvaza.aichat.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.cyvaza.common.base.BaseBottomDialog
import com.wetoo.aichat.R
import kotlin.math.min
import unnamed.LinkMovementHelper
import unnamed.Logger
import unnamed.ScreenUtils
import unnamed.ViewIds
import unnamed.setOnQuickClickListener

class BaseScrollDialog(context: Context) : BaseBottomDialog(context) {
    private var ready = false
    var okListener: ClickListener? = null
        private set
    var cancelListener: ClickListener? = null
        private set

    init {
        window!!.setGravity(Gravity.CENTER)
        val params = window!!.attributes
        // The width is four fifths of the shorter screen side, so it stays the same in either
        // orientation. For example, on a 1080 by 2340 screen, min gives 1080 and 4 * 1080 / 5
        // gives 864. Multiplying before the integer division keeps the rounding loss under one
        // pixel.
        params.width = 4 * min(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight()) / 5
        window!!.attributes = params
        // A colour of 0 is fully transparent, so only the layout's own background is drawn.
        window!!.setBackgroundDrawable(ColorDrawable(0))

        findViewById<TextView>(ViewIds.okTv)!!.setOnQuickClickListener {
            // The dialog is dismissed before the listener runs, so the listener gets an
            // already-dismissed dialog.
            dismiss()
            okListener?.onClick(this@BaseScrollDialog)
        }

        findViewById<TextView>(ViewIds.cancelTv)!!.setOnQuickClickListener {
            dismiss()
            cancelListener?.onClick(this@BaseScrollDialog)
        }
        // Touches on the title text go through the movement method supplied by LinkMovementHelper.
        findViewById<TextView>(ViewIds.titleTv)!!.movementMethod = LinkMovementHelper.getInstance()
        // This is set only after every view lookup and listener above has succeeded; isReady
        // reports it.
        ready = true
    }

    override fun getLayoutId() = R.layout.dialog_base_scroll_layout

    fun isReady() = ready

    fun setContent(content: CharSequence?): BaseScrollDialog {
        // A null or empty value hides the view and leaves its old text in place.
        if (TextUtils.isEmpty(content)) {
            findViewById<TextView>(ViewIds.contentTv)!!.visibility = View.GONE
        } else {
            findViewById<TextView>(ViewIds.contentTv)!!.visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.contentTv)!!.text = content
        }
        return this
    }

    fun setOkText(text: CharSequence): BaseScrollDialog {
        findViewById<TextView>(ViewIds.okTv)!!.text = text
        return this
    }


    fun setCancelVisible(boolean: Boolean): BaseScrollDialog {
        findViewById<TextView>(ViewIds.cancelTv)!!.visibility = if (boolean) View.VISIBLE else View.GONE
        return this
    }

    fun setTitleText(content: CharSequence?): BaseScrollDialog {
        Logger.log("setTitle: $content")
        // Unlike setContent, this always assigns the text, so an empty title also clears the
        // earlier one.
        if (TextUtils.isEmpty(content)) {
            findViewById<TextView>(ViewIds.titleTv)!!.visibility = View.GONE
        } else {
            findViewById<TextView>(ViewIds.titleTv)!!.visibility = View.VISIBLE
        }
        findViewById<TextView>(ViewIds.titleTv)!!.text = content
        return this
    }

    interface ClickListener {
        fun onClick(dialog: BaseScrollDialog)
    }
}
