/*
 * Lets callers freeze vertical scrolling of a RecyclerView by setting canScroll to false; it is
 * true by default.
 */
package com.cyvaza.aichat.ui.activity.group.widget

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

class GroupLinearLayoutManager(context: Context) : LinearLayoutManager(context) {

    var canScroll = true

    override fun canScrollVertically(): Boolean {
        return canScroll
    }
}
