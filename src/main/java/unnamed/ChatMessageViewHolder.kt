/*
 * Renders one group chat message row: a header with time, avatar, nickname and role label wraps a
 * content view from a separate CommonViewHolder. On bind, sender member info comes from a
 * per-holder cache or from GroupMemberManager and refreshes those views. Tapping the avatar reads
 * the same cache to choose between a member card dialog and the sender's home page.
 */
package unnamed

import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvaza.aichat.data.bo.group.GroupMemberInfoBo
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.cyvaza.aichat.ui.activity.group.widget.UserRoleTextView
import com.cyvaza.aichat.ui.activity.zone.UserHomePageActivity
import com.cyvaza.aichat.widget.MarsAvatarView
import com.wetoo.aichat.R
import com.jeremyliao.liveeventbus.LiveEventBus

class ChatMessageViewHolder : RecyclerView.ViewHolder {
    private val timeText: TextView
    private val avatarView: MarsAvatarView
    private val nicknameText: TextView
    val roleText: UserRoleTextView
    private val contentLayout: FrameLayout
    val holder: CommonViewHolder

    constructor(itemView: View, holder: CommonViewHolder) : super(itemView) {
        this.holder = holder
        this.timeText = itemView.findViewById(R.id.chatTime)
        this.avatarView = itemView.findViewById(R.id.chatAvatar)
        this.nicknameText = itemView.findViewById(R.id.chatNickname)
        this.roleText = itemView.findViewById(R.id.memberRoleTv)
        this.contentLayout = itemView.findViewById(R.id.contentLayout)

        contentLayout.removeAllViews()
        contentLayout.addView(holder.itemView)
    }

    /**
     * Keyed by sender uId and kept for this holder's lifetime, so it is reused by every later
     * message bound here. Only non-null lookups are stored, so a missing member is looked up again
     * on the next bind.
     */
    private val memberCache = mutableMapOf<Long, GroupMemberInfoBo>()
    fun bind(item: IMMessageBo) {
        var groupMemberInfoBo = memberCache[item.sender.uId]
        if (groupMemberInfoBo == null) {
            groupMemberInfoBo = GroupMemberManager.getMemberInfoOrFetch(item.groupId, item.sender.uId)
            groupMemberInfoBo?.let {
                memberCache[item.sender.uId] = it
            }
            updateNickname(groupMemberInfoBo, item.sender.isMars)
            updateRole(groupMemberInfoBo)
        } else {
            updateNickname(groupMemberInfoBo, item.sender.isMars)
            updateRole(groupMemberInfoBo)
        }

        // memberCache is read at click time, so a member cached after this bind is still used.
        // With no cached member or no marsInfo, the tap opens the user home page.
        avatarView.setOnQuickClickListener {
            val cacheMember = memberCache[item.sender.uId]
            val marsInfo = cacheMember?.marsInfo
            if (cacheMember != null && marsInfo != null) {
                // A null groupId is passed as 0. The mode argument is 3 while
                // GroupVoiceLiveManager reports the room live, and 2 otherwise.
                val dialog = MarsInfoCardDialog(
                    it.context, marsInfo, item.groupId ?: 0L, true, GroupVoiceLiveManager.getRoomGmrrId(),
                    if (GroupVoiceLiveManager.isRoomLive()) 3 else 2,
                    groupMember = cacheMember
                )
                // The close event is posted at once and the at-member event 150 ms later, so
                // listeners receive them in that order.
                dialog.onSelectCallback = {
                    LiveEventBus.get("close_feature_msg_dialog_key", CloseFeatureMsgDialogEvent::class.java)
                        .post(CloseFeatureMsgDialogEvent(item.groupId))
                    LiveEventBus.get("group_at_member_event", GroupAtMemberEvent::class.java)
                        .postDelay(GroupAtMemberEvent(item.groupId, cacheMember), 150L)

                }
                dialog.show()
            } else {
                UserHomePageActivity.Launcher.startWithUid(it.context, item.sender.uId)
            }
        }

        timeText.text = CalendarUtils.formatDateAndTime(item.time)
    }

    fun updateNickname(groupMemberInfoBo: GroupMemberInfoBo?, isStrict: Int) {

        avatarView.bindMarsInfo(groupMemberInfoBo?.marsInfo)

        var nickname = groupMemberInfoBo?.showNameText
        if (TextUtils.isEmpty(nickname)) {
            nicknameText.text = ""
        } else {
            // isStrict receives the sender's isMars flag. Any nonzero value, for example 1, puts
            // the fixed prefix before the name.
            if (isStrict == 0) {
                nicknameText.text = nickname
            } else {
                nickname = "【分身】$nickname"
                nicknameText.text = nickname
            }
        }
    }

    fun updateRole(groupMemberInfoBo: GroupMemberInfoBo?) {
        if (groupMemberInfoBo != null) {
            roleText.visible()
            roleText.setRole2(groupMemberInfoBo.role)
        } else {
            // The text is cleared as well as hidden, so a recycled row shows no stale role.
            roleText.gone()
            roleText.text = ""
        }
    }
}
