/*
 * Fills one tip line for a revoked message, naming the sender when a name is known.
 */
package unnamed

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.wetoo.aichat.R

/**
 * 撤回消息: who took the message back, in place of the message.
 */
class RevokeMsgViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val tipView: TextView = itemView.findViewById(R.id.tvRevokeTipView)

    fun bindData(item: IMMessageBo) {
        val uId = item.uIdOpt
        // The sender is the current user: a fixed first-person tip, with no member lookup.
        if (uId == SessionManager.getUserId()) {
            tipView.text = "你撤回了一条消息"
            return
        }
        val nickname = GroupMemberManager.getMemberInfoOrFetch(item.groupId, uId)?.marsInfo?.nickName
        // Without a nickname from GroupMemberManager the tip drops the name and keeps only the
        // verb.
        tipView.text = if (nickname.isNullOrEmpty()) "撤回了一条消息" else "${nickname}撤回了一条消息"
    }
}
