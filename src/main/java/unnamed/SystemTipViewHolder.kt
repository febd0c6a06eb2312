/*
 * Shows a one-line removal tip chosen by the message's uIdOpt: one fixed text for the current
 * user, another for uid 0, and otherwise a member tip. The member tip comes from bindMemberTip,
 * using member info looked up through GroupMemberManager and kept in memberCache.
 */
package unnamed

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvaza.aichat.data.bo.group.GroupMemberInfoBo
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.wetoo.aichat.R

/**
 * 系统通知消息
 */
class SystemTipViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val tipView: TextView = itemView.findViewById(R.id.tvSystemTipView)
    /**
     * The cache belongs to this holder only, and null lookups are not stored, so missing members
     * are queried again on every bind.
     */
    val memberCache = mutableMapOf<Long, GroupMemberInfoBo>()


    fun bindMessage(item: IMMessageBo) {
        val uId = item.uIdOpt
        if (uId == SessionManager.getUserId()) {
            tipView.text = "你移除了一条嘉宾消息"
        } else if (uId == 0L) {
            tipView.text = "系统移除了一条嘉宾消息"
        } else {
            var memberBo = memberCache[uId]
            if (memberBo == null) {
                memberBo = GroupMemberManager.getMemberInfoOrFetch(item.groupId, uId)
                if (memberBo != null) {
                    memberCache[uId] = memberBo
                }
                // Called even when the lookup returned null, which falls back to the text without
                // a name.
                bindMemberTip(memberBo)
            } else {
                bindMemberTip(memberBo)
            }
        }
    }

    fun bindMemberTip(memberBo: GroupMemberInfoBo?) {
        val nickname = memberBo?.marsInfo?.nickName
        if (nickname.isNullOrEmpty()) {
            tipView.text = "移除了一条嘉宾消息"
        } else {
            // The role tag text goes before the nickname, and only the nickname gets the colour
            // span.
            val text = "${memberBo?.roleTagText}${nickname}移除了一条嘉宾消息"
            val spanText = SpanTextBuilder(text)
            spanText.addColorSpan(R.color.color0486FA, nickname)
            tipView.text = spanText.build()
        }
    }
}
