/*
 * Gives a TextView copy-on-tap selection: a long press covers the whole text with a background
 * span in the builder's colour, and a tap while that span is present copies the text, removes the
 * span and calls the high-click listener. highSpan is the state that tells the tap handler a
 * selection exists; release undoes the listeners.
 */
package com.cyvaza.aichat.ui.activity.zone.widget

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.BackgroundColorSpan
import android.widget.TextView
import unnamed.ToastUtils

/**
 * 长按选中文本：长按整段高亮，再点高亮文本即复制到剪贴板
 */
class TextHelper private constructor(private val builder: Builder) {

    private val textView: TextView = builder.textView
    private var highSpan: BackgroundColorSpan? = null
    private var onAtClick: ((String) -> Unit)? = null
    private var onHighClick: ((String) -> Unit)? = null

    init {
        textView.setOnLongClickListener {
            select()
            true
        }
        textView.setOnClickListener {
            if (highSpan != null) {
                copy()
            }
        }
    }

    fun setOnAtClickListener(listener: (String) -> Unit) {
        onAtClick = listener
    }

    fun setOnHighClickListener(listener: (String) -> Unit) {
        onHighClick = listener
    }

    private fun select() {
        val text = textView.text ?: return
        // Text that cannot carry spans is wrapped in a SpannableString and set on the view first.
        val spannable = text as? Spannable ?: SpannableString(text).also { textView.text = it }
        // Any earlier highlight is removed so spans do not pile up on repeated long presses.
        clearSelection()
        val span = BackgroundColorSpan(builder.high)
        spannable.setSpan(span, 0, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        highSpan = span
        // Setting the text again makes the view redraw with the new span.
        textView.text = spannable
    }

    private fun clearSelection() {
        val span = highSpan ?: return
        val text = textView.text
        // With a Spannable the span is removed in place; otherwise a fresh copy without it is set.
        if (text is Spannable) text.removeSpan(span)
        else if (text != null) textView.text = SpannableString(text).apply { removeSpan(span) }
        highSpan = null
    }

    private fun copy() {
        val text = textView.text.toString()
        val clipboard = textView.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text))
        ToastUtils.show(textView.context, "已复制")
        clearSelection()
        // Reassigning the text makes the view redraw without the removed span.
        textView.text = textView.text
        // The listener gets the same string that went to the clipboard.
        onHighClick?.invoke(text)
    }

    fun release() {
        clearSelection()
        textView.setOnLongClickListener(null)
        textView.setOnClickListener(null)
        onAtClick = null
        onHighClick = null
    }

    class Builder(val textView: TextView) {
        var high: Int = 0
        var cursorSize: Float = 0f
        var cursor: Int = 0

        fun setHighColor(color: Int) = apply { high = color }

        fun setTextSize(size: Float) = apply { cursorSize = size }

        fun setCursorColor(color: Int) = apply { cursor = color }

        fun build() = TextHelper(this)
    }
}
