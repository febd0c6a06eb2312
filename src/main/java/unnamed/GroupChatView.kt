/*
 * Callback contract for a group chat screen. Group and room status, loaded or newly received
 * messages, member info, kicks, mutes and errors are pushed to it. It also reports the user's role
 * and the group id and name back to its caller.
 */
package unnamed

import com.cyvaza.aichat.data.bo.group.GroupMemberInfoBo
import com.cyvaza.aichat.data.bo.group.GroupStatusBo
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.cyvaza.aichat.data.bo.room.RoomStatusDataBo

interface GroupChatView : BaseView {
    fun onGroupStatus(groupStatus: GroupStatusBo)
    fun onRoomStatusUpdate(roomStatusBusiness: RoomStatusDataBo)
    fun onMessagesLoaded(conversationId: String, messages: MutableList<IMMessageBo>, hasPending: Boolean)
    fun onMessageReceived(message: IMMessageBo)
    fun onError(i: Int, msg: String)

    fun getRole(): Int
    fun getGroupId(): Long
    fun getGroupName(): String

    fun onMemberInfo(memberInfo: GroupMemberInfoBo?)
    fun onMemberKicked(jid: String, isSelf: Boolean)
    fun onMemberMuted(jid: String, muted: Boolean)

    fun onRoomStatus(roomStatusDataBo: RoomStatusDataBo)
}
