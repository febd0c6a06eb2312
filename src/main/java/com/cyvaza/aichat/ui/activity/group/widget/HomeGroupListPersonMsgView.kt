/*
 * Shows two counters for a group list item. The user count is itemBo.userNum plus
 * groupChatInfo.memberNum, so 3 and 20 display as 23. The second counter is the group's total
 * message count.
 */
package com.cyvaza.aichat.ui.activity.group.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.cyvaza.aichat.data.bo.group.GroupChatListItemBo
import com.wetoo.aichat.R

class HomeGroupListPersonMsgView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    init {
        inflate(context, R.layout.home_group_list_person_msg_view, this)
    }

    fun setData(itemBo: GroupChatListItemBo) {
        findViewById<TextView>(R.id.tvUserCount).text = (itemBo.userNum + itemBo.groupChatInfo.memberNum).toString()
        findViewById<TextView>(R.id.tvMsgCount).text = (itemBo.groupChatInfo.msgTotalNum).toString()
    }

}
