/*
 * Centered confirm dialog with title, content, OK and cancel views from dialog_common_confirm,
 * configured through chainable setters that write straight to those TextViews. The init block
 * sizes and styles the window, then wires both buttons to dismiss first and afterwards notify
 * positiveListener or negativeListener with the dialog. isCancelable() reports a flag that init
 * sets to true and setCancelableFlag can change. Empty title or content text hides the matching
 * view.
 */
package com.cyvaza.common.base

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import kotlin.math.min
import unnamed.LinkMovementHelper
import unnamed.R
import unnamed.ScreenUtils
import unnamed.setOnQuickClickListener
import unnamed.Logger

/**
 * 通用的弹窗布局
 * see: dialog_common_confirm.xml
 */
open class CommonConfirmDialog(context: Context) : BaseBottomDialog(context) {

    //region可能被变化的属性
    private var cancelable = false
    /**
     * Renaming the generated setter avoids a JVM signature clash with setPositiveListener below,
     * which takes the same argument but returns the dialog for chaining.
     */
    @set:JvmName("assignPositiveListener")
    var positiveListener: ConfirmListener? = null
    @set:JvmName("assignNegativeListener")
    var negativeListener: ConfirmListener? = null

    fun setPositiveListener(listener: ConfirmListener?): CommonConfirmDialog {
        positiveListener = listener
        return this
    }

    fun setNegativeListener(listener: ConfirmListener?): CommonConfirmDialog {
        negativeListener = listener
        return this
    }
    //endregion

    init {
        // init runs after the superclass constructor, so the layout views must already be in the
        // dialog before the lookups below.
        window!!.setGravity(Gravity.CENTER)
        val attributes = window!!.attributes
        // Width is four fifths of the shorter screen side, multiplied before dividing to keep
        // integer precision: a 1080 by 2340 screen gives 4 * 1080 / 5 = 864.
        attributes.width = 4 * min(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight()) / 5
        window!!.attributes = attributes
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        findViewById<TextView>(R.id.okTv).setOnQuickClickListener {
            // Dismissing first means the dialog is already closed when the listener runs.
            dismiss()
            positiveListener?.onClick(this)
        }
        findViewById<TextView>(R.id.cancelTv).setOnQuickClickListener {
            dismiss()
            negativeListener?.onClick(this)
        }
        findViewById<TextView>(R.id.titleTv).movementMethod = LinkMovementHelper.getInstance()
        // This overrides the false initializer, so new dialogs start cancelable.
        cancelable = true
    }

    /**
     * 标题
     */
    fun setDialogTitle(text: CharSequence?): CommonConfirmDialog {
        Logger.e("setTitle: $text")
        // TextUtils.isEmpty treats null and "" alike, so both hide the title; the text is still
        // assigned either way.
        if (TextUtils.isEmpty(text)) {
            findViewById<TextView>(R.id.titleTv).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.titleTv).visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.titleTv).text = text
        return this
    }

    /**
     * 是否支持取消
     */
    override fun isCancelable(): Boolean = cancelable

    override fun getLayoutId(): Int = R.layout.dialog_common_confirm

    fun setCancelText(text: CharSequence): CommonConfirmDialog {
        findViewById<TextView>(R.id.cancelTv).text = text
        return this
    }

    fun setCancelTextColor(@ColorInt color: Int): CommonConfirmDialog {
        findViewById<TextView>(R.id.cancelTv).setTextColor(color)
        return this
    }

    /**
     * Returns Unit, unlike most setters here, so it cannot be chained.
     */
    fun setCancelBackground(@DrawableRes background: Int) {
        findViewById<TextView>(R.id.cancelTv).setBackgroundResource(background)
    }

    fun setContentResId(@StringRes contentResId: Int): CommonConfirmDialog {
        // 0 is used as "no resource" and hides the content through the empty-text path.
        if (contentResId != 0) {
            setContent(context.getString(contentResId))
        } else {
            setContent("")
        }
        return this
    }

    fun setContent(text: CharSequence?): CommonConfirmDialog {
        // Hiding leaves the previous text in place; only the non-empty branch assigns it.
        if (TextUtils.isEmpty(text)) {
            findViewById<TextView>(R.id.contentTv).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.contentTv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.contentTv).text = text
        }
        return this
    }

    fun setContentTypeface(typeface: Typeface): CommonConfirmDialog {
        findViewById<TextView>(R.id.contentTv).typeface = typeface
        return this
    }

    fun setOkText(text: CharSequence): CommonConfirmDialog {
        findViewById<TextView>(R.id.okTv).text = text
        return this
    }

    fun setOkBackground(@DrawableRes drawable: Int) {
        findViewById<TextView>(R.id.okTv).setBackgroundResource(drawable)
    }

    fun setOkTextColor(@ColorInt color: Int): CommonConfirmDialog {
        findViewById<TextView>(R.id.okTv).setTextColor(color)
        return this
    }

    fun setOkTypeface(typeface: Typeface): CommonConfirmDialog {
        findViewById<TextView>(R.id.okTv).typeface = typeface
        return this
    }

    fun setCancelableFlag(cancelable: Boolean): CommonConfirmDialog {
        this.cancelable = cancelable
        return this
    }

    fun setCancelVisible(visible: Boolean): CommonConfirmDialog {
        findViewById<TextView>(R.id.cancelTv).visibility = if (visible) View.VISIBLE else View.GONE
        return this
    }

    fun setTitleResId(@StringRes titleResId: Int): CommonConfirmDialog {
        if (titleResId != 0) {
            setDialogTitle(context.getString(titleResId))
        } else {
            setDialogTitle("")
        }
        return this
    }

    /**
     * Same effect as setPositiveListener; the two replace each other.
     */
    fun setOnConfirmListener(listener: ConfirmListener): CommonConfirmDialog {
        positiveListener = listener
        return this
    }

    /**
     * A fun interface, so Kotlin callers can pass a lambda.
     */
    fun interface ConfirmListener {
        fun onClick(dialog: CommonConfirmDialog)
    }
}
