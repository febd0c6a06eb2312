/*
 * Sets up a single-line marquee that repeats without end (a repeat limit of -1) and starts out
 * selected.
 */
package com.cyvaza.aichat.ui.activity.group.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A one-line text that scrolls (marquee) when it is longer than the view: group names in the
 * toolbar, the muted-member tip.
 */
class ScrollTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    init {
        setSingleLine()
        ellipsize = TextUtils.TruncateAt.MARQUEE
        marqueeRepeatLimit = -1
        isSelected = true
    }

    /**
     * Always reporting focus keeps the marquee scrolling while another view holds focus.
     */
    override fun isFocused(): Boolean = true
}
