/*
 * Shows a voice room's seat occupants in a RecyclerView inside a MultiStateView. setRoomData turns
 * the room's eight fixed seats into member entries, and setRoomUserData loads them into the
 * adapter and switches between content and empty states. bindRoomIds should run first, because
 * seat members are looked up by the stored groupId.
 */
package unnamed

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvaza.aichat.data.bo.group.GroupMemberInfoDataBo
import com.cyvaza.aichat.data.bo.room.RoomInfoBo
import com.cyvaza.aichat.ui.activity.group.adapter.VoiceLiveSeatManagerAdapter
import com.cyvaza.common.widget.MultiStateView
import com.wetoo.aichat.R

class VoiceSeatListView : FrameLayout {
    private var groupId: Long? = null
    private var roomId: Long? = null
    private val seatAdapter: VoiceLiveSeatManagerAdapter
    /**
     * Invoked whenever the adapter's onComplete fires. It is read at that moment, so it can be set
     * after construction.
     */
    var onTransferRoomEvent: (() -> Unit)? = null

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_recyclerview_layout, this)
        seatAdapter = VoiceLiveSeatManagerAdapter(context)
        seatAdapter.onComplete = {
            onTransferRoomEvent?.invoke()
        }
        findViewById<RecyclerView>(R.id.recyclerView).adapter = seatAdapter
    }

    private fun addSeatMember(uId: Long?, seatNo: Int, voiceState: Int, users: MutableList<GroupMemberInfoDataBo>) {
        val bo = GroupMemberManager.getMemberInfoOrFetch(groupId, uId)
        // A seat whose lookup returns null is skipped, so the list can hold fewer than eight
        // entries with gaps in position numbers.
        bo?.let {
            val user = GroupMemberInfoDataBo(it)
            user.position = seatNo
            user.voiceStatus = voiceState
            users.add(user)
        }
    }

    fun updateMemberNameMark(uId: Long, nameMark: String?) {
        // Only the first entry with this uId is changed; with no match, nothing is updated or
        // redrawn.
        val latestBo = seatAdapter.data?.filter {
            it.memberInfo.uId == uId
        }?.firstOrNull()
        if (latestBo != null) {
            latestBo.memberInfo?.nameMark = nameMark
            seatAdapter.notifyDataSetChanged()
        }
    }

    fun bindRoomIds(groupId: Long?, roomId: Long?) {
        this.groupId = groupId
        this.roomId = roomId
        seatAdapter.setGroupId(groupId, roomId)
    }

    fun showContent() {
        findViewById<MultiStateView>(R.id.multiStateView).showContent()
    }

    fun showEmptyState() {
        findViewById<MultiStateView>(R.id.multiStateView).showEmpty(R.drawable.ic_empty_user_icon_120, "抱歉，暂无数据记录")
        // Hides the empty view's share button, if that view has one.
        var view: TextView? = findViewById<MultiStateView>(R.id.multiStateView).emptyView?.findViewById<TextView>(R.id.shareBtnTv)
        view?.let {
            it.gone()
        }
    }

    fun setRoomData(roomInfoBo: RoomInfoBo?) {
        // A null room yields an empty list and a null currentUserId, which ends in the empty
        // state.
        var users = arrayListOf<GroupMemberInfoDataBo>()
        if (roomInfoBo != null) {
            addSeatMember(roomInfoBo.posA, 1, roomInfoBo.voiceA, users)
            addSeatMember(roomInfoBo.posB, 2, roomInfoBo.voiceB, users)
            addSeatMember(roomInfoBo.posC, 3, roomInfoBo.voiceC, users)
            addSeatMember(roomInfoBo.posD, 4, roomInfoBo.voiceD, users)
            addSeatMember(roomInfoBo.posE, 5, roomInfoBo.voiceE, users)
            addSeatMember(roomInfoBo.posF, 6, roomInfoBo.voiceF, users)
            addSeatMember(roomInfoBo.posG, 7, roomInfoBo.voiceG, users)
            addSeatMember(roomInfoBo.posH, 8, roomInfoBo.voiceH, users)
        }
        seatAdapter.currentUserId = roomInfoBo?.uIdManage
        setRoomUserData(users)
    }

    fun setRoomUserData(data: MutableList<GroupMemberInfoDataBo>) {
        seatAdapter.setNewData(data)
        // The state is chosen from the adapter's data after setNewData, not from the argument.
        if (seatAdapter.data.isNullOrEmpty()) {
            showEmptyState()
        } else {
            showContent()
        }
    }
}
