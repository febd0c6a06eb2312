/*
 * Shows eight small voice-live seat views, found by the ids posViewA to posViewH, in a horizontal
 * row and fans every update out to all of them. setRoomData splits room data per seat, giving each
 * seat the whole room plus its own pos field. Role, showMode, the name mark and speaking animation
 * go to every seat unchanged. Seat click callbacks are wired once in init and forward to this
 * view's own callback properties. Construction inflates the layout before anything looks up a
 * seat, so the seat calls only work once init has run.
 */
package com.cyvaza.aichat.ui.activity.group.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.cyvaza.aichat.data.bo.group.GroupMemberInfoBo
import com.cyvaza.aichat.data.bo.room.RoomInfoBo
import com.wetoo.aichat.R
import io.agora.rtc.IRtcEngineEventHandler
import unnamed.Logger
import unnamed.ViewIds

class GroupVoiceLiveSmallView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    /**
     * Last room passed to setRoomData, kept exactly as given, null included.
     */
    private var roomInfo: RoomInfoBo? = null

    /**
     * Pushed to all eight seats on every assignment. The initial 0 only sets the backing field,
     * because a Kotlin property initializer does not run the custom setter, so seats keep their
     * own default until this is first assigned.
     */
    var role: Int = 0
        set(value) {
            field = value
            findViewById<GroupVoiceLiveSeatSmallView>(ViewIds.posViewA).role = value
            findViewById<GroupVoiceLiveSeatSmallView>(ViewIds.posViewB).role = value
            findViewById<GroupVoiceLiveSeatSmallView>(ViewIds.posViewC).role = value
            findViewById<GroupVoiceLiveSeatSmallView>(ViewIds.posViewD).role = value
            findViewById<GroupVoiceLiveSeatSmallView>(ViewIds.posViewE).role = value
            findViewById<GroupVoiceLiveSeatSmallView>(ViewIds.posViewF).role = value
            findViewById<GroupVoiceLiveSeatSmallView>(ViewIds.posViewG).role = value
            findViewById<GroupVoiceLiveSeatSmallView>(ViewIds.posViewH).role = value
        }
    /**
     * Same fan-out as role: the starting 1 stays local to this view until the first assignment
     * reaches the seats.
     */
    var showMode: Int = 1
        set(value) {
            field = value
            findViewById<GroupVoiceLiveSeatSmallView>(ViewIds.posViewA).showMode = value
            findViewById<GroupVoiceLiveSeatSmallView>(ViewIds.posViewB).showMode = value
            findViewById<GroupVoiceLiveSeatSmallView>(ViewIds.posViewC).showMode = value
            findViewById<GroupVoiceLiveSeatSmallView>(ViewIds.posViewD).showMode = value
            findViewById<GroupVoiceLiveSeatSmallView>(ViewIds.posViewE).showMode = value
            findViewById<GroupVoiceLiveSeatSmallView>(ViewIds.posViewF).showMode = value
            findViewById<GroupVoiceLiveSeatSmallView>(ViewIds.posViewG).showMode = value
            findViewById<GroupVoiceLiveSeatSmallView>(ViewIds.posViewH).showMode = value
        }

    // 点击@用户的回调
    var onAtUserClick: ((GroupMemberInfoBo) -> Unit)? = null
    // 用户申请上麦
    var onApplyUpClick: (() -> Unit)? = null

    init {
        orientation = HORIZONTAL
        // Inflation must come first, because the seat views exist as children only after it, and
        // every findViewById below relies on them.
        LayoutInflater.from(context).inflate(R.layout.view_group_voice_live_small_layout, this)
        // Runs straight after inflation so every seat carries its number from construction onward.
        assignSeatPositions()

        // Each seat's callbacks are lambdas that read this view's onAtUserClick and onApplyUpClick
        // when they fire, not when they are wired. A caller may therefore set or replace those
        // properties at any time after construction, and while they are null the safe call drops
        // the tap.
        findViewById<GroupVoiceLiveSeatSmallView>(ViewIds.posViewA).run {
            onAtUserClick = { user -> this@GroupVoiceLiveSmallView.onAtUserClick?.invoke(user) }
            onApplyUpClick = { this@GroupVoiceLiveSmallView.onApplyUpClick?.invoke() }
        }
        findViewById<GroupVoiceLiveSeatSmallView>(ViewIds.posViewB).run {
            onAtUserClick = { user -> this@GroupVoiceLiveSmallView.onAtUserClick?.invoke(user) }
            onApplyUpClick = { this@GroupVoiceLiveSmallView.onApplyUpClick?.invoke() }
        }
        findViewById<GroupVoiceLiveSeatSmallView>(ViewIds.posViewC).run {
            onAtUserClick = { user -> this@GroupVoiceLiveSmallView.onAtUserClick?.invoke(user) }
            onApplyUpClick = { this@GroupVoiceLiveSmallView.onApplyUpClick?.invoke() }
        }
        findViewById<GroupVoiceLiveSeatSmallView>(ViewIds.posViewD).run {
            onAtUserClick = { user -> this@GroupVoiceLiveSmallView.onAtUserClick?.invoke(user) }
            onApplyUpClick = { this@GroupVoiceLiveSmallView.onApplyUpClick?.invoke() }
        }
        findViewById<GroupVoiceLiveSeatSmallView>(ViewIds.posViewE).run {
            onAtUserClick = { user -> this@GroupVoiceLiveSmallView.onAtUserClick?.invoke(user) }
            onApplyUpClick = { this@GroupVoiceLiveSmallView.onApplyUpClick?.invoke() }
        }
        findViewById<GroupVoiceLiveSeatSmallView>(ViewIds.posViewF).run {
            onAtUserClick = { user -> this@GroupVoiceLiveSmallView.onAtUserClick?.invoke(user) }
            onApplyUpClick = { this@GroupVoiceLiveSmallView.onApplyUpClick?.invoke() }
        }
        findViewById<GroupVoiceLiveSeatSmallView>(ViewIds.posViewG).run {
            onAtUserClick = { user -> this@GroupVoiceLiveSmallView.onAtUserClick?.invoke(user) }
            onApplyUpClick = { this@GroupVoiceLiveSmallView.onApplyUpClick?.invoke() }
        }
        findViewById<GroupVoiceLiveSeatSmallView>(ViewIds.posViewH).run {
            onAtUserClick = { user -> this@GroupVoiceLiveSmallView.onAtUserClick?.invoke(user) }
            onApplyUpClick = { this@GroupVoiceLiveSmallView.onApplyUpClick?.invoke() }
        }
    }

    /**
     * Numbers the seats 1 to 8 in A to H order, so posViewD gets 4. Calling it again just rewrites
     * the same values.
     */
    fun assignSeatPositions() {
        findViewById<GroupVoiceLiveSeatSmallView>(ViewIds.posViewA).position = 1
        findViewById<GroupVoiceLiveSeatSmallView>(ViewIds.posViewB).position = 2
        findViewById<GroupVoiceLiveSeatSmallView>(ViewIds.posViewC).position = 3
        findViewById<GroupVoiceLiveSeatSmallView>(ViewIds.posViewD).position = 4
        findViewById<GroupVoiceLiveSeatSmallView>(ViewIds.posViewE).position = 5
        findViewById<GroupVoiceLiveSeatSmallView>(ViewIds.posViewF).position = 6
        findViewById<GroupVoiceLiveSeatSmallView>(ViewIds.posViewG).position = 7
        findViewById<GroupVoiceLiveSeatSmallView>(ViewIds.posViewH).position = 8
    }

    /**
     * Sends the same user id and playing type to all eight seats and leaves any per-seat decision
     * to updateNameMark.
     */
    fun updateSeatUsers(roomUserId: Long, livePlayingType: String) {
        findViewById<GroupVoiceLiveSeatSmallView>(ViewIds.posViewA).updateNameMark(roomUserId, livePlayingType)
        findViewById<GroupVoiceLiveSeatSmallView>(ViewIds.posViewB).updateNameMark(roomUserId, livePlayingType)
        findViewById<GroupVoiceLiveSeatSmallView>(ViewIds.posViewC).updateNameMark(roomUserId, livePlayingType)
        findViewById<GroupVoiceLiveSeatSmallView>(ViewIds.posViewD).updateNameMark(roomUserId, livePlayingType)
        findViewById<GroupVoiceLiveSeatSmallView>(ViewIds.posViewE).updateNameMark(roomUserId, livePlayingType)
        findViewById<GroupVoiceLiveSeatSmallView>(ViewIds.posViewF).updateNameMark(roomUserId, livePlayingType)
        findViewById<GroupVoiceLiveSeatSmallView>(ViewIds.posViewG).updateNameMark(roomUserId, livePlayingType)
        findViewById<GroupVoiceLiveSeatSmallView>(ViewIds.posViewH).updateNameMark(roomUserId, livePlayingType)
    }

    /**
     * Binds each seat to the room field with the same letter, so posA goes to posViewA and posH to
     * posViewH. A null roomInfo gives every seat null for both arguments.
     */
    fun setRoomData(roomInfo: RoomInfoBo?) {
        Logger.log("setRoomData() - roomInfo = $roomInfo")

        // Stored before binding, replacing any earlier room.
        this.roomInfo = roomInfo
        // 填充 A 位
        findViewById<GroupVoiceLiveSeatSmallView>(ViewIds.posViewA).bindSeat(roomInfo, roomInfo?.posA)
        // 填充 B 位
        findViewById<GroupVoiceLiveSeatSmallView>(ViewIds.posViewB).bindSeat(roomInfo, roomInfo?.posB)
        // 填充 C 位
        findViewById<GroupVoiceLiveSeatSmallView>(ViewIds.posViewC).bindSeat(roomInfo, roomInfo?.posC)
        // 填充 D 位
        findViewById<GroupVoiceLiveSeatSmallView>(ViewIds.posViewD).bindSeat(roomInfo, roomInfo?.posD)
        // 填充 E 位
        findViewById<GroupVoiceLiveSeatSmallView>(ViewIds.posViewE).bindSeat(roomInfo, roomInfo?.posE)
        // 填充 F 位
        findViewById<GroupVoiceLiveSeatSmallView>(ViewIds.posViewF).bindSeat(roomInfo, roomInfo?.posF)
        // 填充 G 位
        findViewById<GroupVoiceLiveSeatSmallView>(ViewIds.posViewG).bindSeat(roomInfo, roomInfo?.posG)
        // 填充 H 位
        findViewById<GroupVoiceLiveSeatSmallView>(ViewIds.posViewH).bindSeat(roomInfo, roomInfo?.posH)
    }

    /**
     * Takes the per-user volume array reported by the Agora RTC engine; a null array does nothing.
     */
    fun setSpeakers(speakerInfoList: Array<out IRtcEngineEventHandler.AudioVolumeInfo>?) {
        speakerInfoList?.forEach { speakerInfo ->
            if (speakerInfo.volume > 10) {
                // The engine's Int uid is widened to Long, the id type the seat method takes.
                val speakerUserId = speakerInfo.uid.toLong()

                findViewById<GroupVoiceLiveSeatSmallView>(ViewIds.posViewA).scheduleSpeakAnimation(speakerUserId)
                findViewById<GroupVoiceLiveSeatSmallView>(ViewIds.posViewB).scheduleSpeakAnimation(speakerUserId)
                findViewById<GroupVoiceLiveSeatSmallView>(ViewIds.posViewC).scheduleSpeakAnimation(speakerUserId)
                findViewById<GroupVoiceLiveSeatSmallView>(ViewIds.posViewD).scheduleSpeakAnimation(speakerUserId)
                findViewById<GroupVoiceLiveSeatSmallView>(ViewIds.posViewE).scheduleSpeakAnimation(speakerUserId)
                findViewById<GroupVoiceLiveSeatSmallView>(ViewIds.posViewF).scheduleSpeakAnimation(speakerUserId)
                findViewById<GroupVoiceLiveSeatSmallView>(ViewIds.posViewG).scheduleSpeakAnimation(speakerUserId)
                findViewById<GroupVoiceLiveSeatSmallView>(ViewIds.posViewH).scheduleSpeakAnimation(speakerUserId)
            }
        }
    }
}
