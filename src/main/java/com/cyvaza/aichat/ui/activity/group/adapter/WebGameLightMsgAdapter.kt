/*
 * Shows each message in the web game light message list as one text row, the sender's display
 * name, a full-width colon and the short message text. The name is coloured only when member info
 * for the sender is found.
 */
package com.cyvaza.aichat.ui.activity.group.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.cyvaza.aichat.data.db.IMUtils
import com.cyvaza.common.base.adapter.BaseSimpleAdapter
import com.wetoo.aichat.R
import unnamed.GroupMemberManager
import unnamed.SessionManager
import unnamed.SpanTextBuilder

class WebGameLightMsgAdapter :
    BaseSimpleAdapter<IMMessageBo>(R.layout.adapter_item_web_game_light_msg_layout) {

    override fun convert(helper: BaseViewHolder, item: IMMessageBo) {
        val msgTextTv = helper.getView<TextView>(R.id.msgTextTv)
        // The short text comes from the message type and body, so non-text messages still give a
        // one-line summary.
        val messageTxt = IMUtils.getShortMessageText(item.msgType, item.body)
        // When this returns null, the row falls back to the bare message text with no name prefix.
        val memberInfo = GroupMemberManager.getMemberInfoOrFetch(item.groupId, item.sender.uId)
        if (memberInfo != null) {
            val name = memberInfo.showNameText.toString()
            // 自己的名字用高亮色显示
            val isMe = memberInfo.marsInfo?.uId == SessionManager.getUserId()
            // The name is passed to setColor along with the colour, so only that part of the
            // combined string gets colored.
            val spanBuilder = SpanTextBuilder("$name：$messageTxt")
            spanBuilder.setColor(
                if (isMe) R.color.colorFFE555 else R.color.white_70,
                name
            )
            msgTextTv.text = spanBuilder.build()
        } else {
            msgTextTv.text = messageTxt
        }
    }

}
