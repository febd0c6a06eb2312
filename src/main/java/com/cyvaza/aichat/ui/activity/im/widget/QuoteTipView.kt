/*
 * The quoted message is the only state: assigning mQuoteMessage always calls update, so a tap that
 * sets it to null both drops the quote and hides the bar.
 */
package com.cyvaza.aichat.ui.activity.im.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.cyvaza.aichat.data.db.IMUtils
import unnamed.gone
import unnamed.visible

/**
 * The bar above the input that shows the message being quoted. Tapping it drops the quote.
 */
class QuoteTipView(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    var mQuoteMessage: IMMessageBo? = null
        set(value) {
            field = value
            update()
        }

    init {
        setOnClickListener { mQuoteMessage = null }
    }

    /** Shows the quoted message's text, or hides the bar when there is no quote. */
    fun update() {
        val message = mQuoteMessage
        if (message == null) {
            gone()
        } else {
            // The body is shortened according to its message type before the quote prefix is
            // added.
            text = "引用：" + IMUtils.getShortMessageText(message.msgType, message.getBody())
            visible()
        }
    }

    fun hide() {
        // Only hides the bar; mQuoteMessage stays set, so the next update shows the same quote
        // again.
        gone()
    }
}
