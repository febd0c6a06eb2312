/*
 * setData rebinds the view for one optional group: null hides it, and any group sets the text to
 * its chat info's name and shows the view. Each call fully replaces the previous state.
 */
package com.cyvaza.aichat.ui.activity.im.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.cyvaza.aichat.data.bo.group.UserGroupDataBo
import unnamed.gone
import unnamed.visible

/**
 * Shows the chat partner's group under the message list; hidden when there is none.
 */
class IMChatGroupLayout(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    fun setData(group: UserGroupDataBo?) {
        if (group == null) {
            gone()
        } else {
            text = group.groupChatInfo.name
            visible()
        }
    }
}
