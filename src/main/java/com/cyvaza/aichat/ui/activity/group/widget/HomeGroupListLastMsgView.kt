/*
 * Shows a group's recent messages in a vertically switching text view, with an optional
 * special-follow marker. When getLastMsgListText() is null or empty, the whole view is gone;
 * otherwise it is visible and specialFollowTv follows isSpecialFollow().
 */
package com.cyvaza.aichat.ui.activity.group.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.cyvaza.aichat.data.bo.group.GroupChatListItemBo
import com.wetoo.aichat.R
import unnamed.setGone
import unnamed.setVisible

class HomeGroupListLastMsgView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    init {
        inflate(context, R.layout.home_group_list_last_msg_layout, this)
    }

    fun setData(itemBo: GroupChatListItemBo) {
        val lastMsgListText = itemBo.getLastMsgListText()
        if (lastMsgListText.isNullOrEmpty()) {
            this.setGone()
        } else {
            this.setVisible()

            if (itemBo.isSpecialFollow()) {
                findViewById<TextView>(R.id.specialFollowTv).setVisible()
            } else {
                findViewById<TextView>(R.id.specialFollowTv).setGone()
            }
        }
        // Runs even when the view is gone, so the text view is always given the current item's
        // list, starting at index 0.
        findViewById<VerticalSwitchTextView>(R.id.tvLastMsg).setTextList(lastMsgListText, 0)
    }

}
