/*
 * A horizontal row of eight seat views, inflated from a layout and found by the ids A through H,
 * where every public method sends the same call to all eight seats in that order. The seats' click
 * callbacks are forwarded to this view's own nullable callbacks. setRole and setRoomData first
 * record the latest value and then pass it on. setSpeakers passes only loud enough voice-engine
 * volume entries on to the seats.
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

class GroupVoiceLivePortraitView(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {

    /**
     * Last value given to setRole; it stays 0 until that is called.
     */
    private var role: Int = 0
    /**
     * Last room given to setRoomData; it is null before the first call or when null is passed.
     */
    private var roomInfo: RoomInfoBo? = null
    /**
     * Receives the member from any seat's at-user click; while this is null those clicks are
     * dropped.
     */
    var onAtUserClick: ((GroupMemberInfoBo) -> Unit)? = null
    var onApplyUpClick: (() -> Unit)? = null

    /**
     * Inflation must run before setPositions and the click wiring, because findViewById can only
     * find the seats once the layout is attached to this view.
     */
    init {
        orientation = HORIZONTAL
        LayoutInflater.from(context).inflate(R.layout.view_group_voice_live_portrait_layout, this)
        setPositions()
        setOnAtUserClick(findViewById(ViewIds.posViewA))
        setOnAtUserClick(findViewById(ViewIds.posViewB))
        setOnAtUserClick(findViewById(ViewIds.posViewC))
        setOnAtUserClick(findViewById(ViewIds.posViewD))
        setOnAtUserClick(findViewById(ViewIds.posViewE))
        setOnAtUserClick(findViewById(ViewIds.posViewF))
        setOnAtUserClick(findViewById(ViewIds.posViewG))
        setOnAtUserClick(findViewById(ViewIds.posViewH))
    }

    /**
     * The seat lambdas read this view's callback fields at click time rather than copying them
     * now, so callbacks assigned after construction still take effect.
     */
    private fun setOnAtUserClick(view: GroupVoiceLiveSeatPortraitView) {
        view.onAtUserClick = {
            onAtUserClick?.invoke(it)
        }
        view.onApplyUpClick = {
            onApplyUpClick?.invoke()
        }
    }

    /**
     * Seat ids A to H get positions 1 to 8 in that order; init calls this once after inflation.
     */
    fun setPositions() {
        findViewById<GroupVoiceLiveSeatPortraitView>(ViewIds.posViewA).setPosition(1)
        findViewById<GroupVoiceLiveSeatPortraitView>(ViewIds.posViewB).setPosition(2)
        findViewById<GroupVoiceLiveSeatPortraitView>(ViewIds.posViewC).setPosition(3)
        findViewById<GroupVoiceLiveSeatPortraitView>(ViewIds.posViewD).setPosition(4)
        findViewById<GroupVoiceLiveSeatPortraitView>(ViewIds.posViewE).setPosition(5)
        findViewById<GroupVoiceLiveSeatPortraitView>(ViewIds.posViewF).setPosition(6)
        findViewById<GroupVoiceLiveSeatPortraitView>(ViewIds.posViewG).setPosition(7)
        findViewById<GroupVoiceLiveSeatPortraitView>(ViewIds.posViewH).setPosition(8)
    }

    /**
     * The same uid and sex go to all eight seats; which seat, if any, reacts is left to each
     * seat's updateNameMark.
     */
    fun updateSeatUser(uid: Long, sex: String) {
        findViewById<GroupVoiceLiveSeatPortraitView>(ViewIds.posViewA).updateNameMark(uid, sex)
        findViewById<GroupVoiceLiveSeatPortraitView>(ViewIds.posViewB).updateNameMark(uid, sex)
        findViewById<GroupVoiceLiveSeatPortraitView>(ViewIds.posViewC).updateNameMark(uid, sex)
        findViewById<GroupVoiceLiveSeatPortraitView>(ViewIds.posViewD).updateNameMark(uid, sex)
        findViewById<GroupVoiceLiveSeatPortraitView>(ViewIds.posViewE).updateNameMark(uid, sex)
        findViewById<GroupVoiceLiveSeatPortraitView>(ViewIds.posViewF).updateNameMark(uid, sex)
        findViewById<GroupVoiceLiveSeatPortraitView>(ViewIds.posViewG).updateNameMark(uid, sex)
        findViewById<GroupVoiceLiveSeatPortraitView>(ViewIds.posViewH).updateNameMark(uid, sex)
    }

    /**
     * Stores the role and then applies the same value to every seat.
     */
    fun setRole(role: Int) {
        this.role = role
        findViewById<GroupVoiceLiveSeatPortraitView>(ViewIds.posViewA).setRole(role)
        findViewById<GroupVoiceLiveSeatPortraitView>(ViewIds.posViewB).setRole(role)
        findViewById<GroupVoiceLiveSeatPortraitView>(ViewIds.posViewC).setRole(role)
        findViewById<GroupVoiceLiveSeatPortraitView>(ViewIds.posViewD).setRole(role)
        findViewById<GroupVoiceLiveSeatPortraitView>(ViewIds.posViewE).setRole(role)
        findViewById<GroupVoiceLiveSeatPortraitView>(ViewIds.posViewF).setRole(role)
        findViewById<GroupVoiceLiveSeatPortraitView>(ViewIds.posViewG).setRole(role)
        findViewById<GroupVoiceLiveSeatPortraitView>(ViewIds.posViewH).setRole(role)
    }

    /**
     * Each seat gets the whole room plus its own position field (seat A gets posA, seat H gets
     * posH); with a null room both arguments are null for every seat.
     */
    fun setRoomData(roomInfo: RoomInfoBo?) {
        Logger.log("setRoomData() - roomInfo = $roomInfo")
        this.roomInfo = roomInfo
        findViewById<GroupVoiceLiveSeatPortraitView>(ViewIds.posViewA)
            .bindSeat(roomInfo, roomInfo?.posA)
        findViewById<GroupVoiceLiveSeatPortraitView>(ViewIds.posViewB)
            .bindSeat(roomInfo, roomInfo?.posB)
        findViewById<GroupVoiceLiveSeatPortraitView>(ViewIds.posViewC)
            .bindSeat(roomInfo, roomInfo?.posC)
        findViewById<GroupVoiceLiveSeatPortraitView>(ViewIds.posViewD)
            .bindSeat(roomInfo, roomInfo?.posD)
        findViewById<GroupVoiceLiveSeatPortraitView>(ViewIds.posViewE)
            .bindSeat(roomInfo, roomInfo?.posE)
        findViewById<GroupVoiceLiveSeatPortraitView>(ViewIds.posViewF)
            .bindSeat(roomInfo, roomInfo?.posF)
        findViewById<GroupVoiceLiveSeatPortraitView>(ViewIds.posViewG)
            .bindSeat(roomInfo, roomInfo?.posG)
        findViewById<GroupVoiceLiveSeatPortraitView>(ViewIds.posViewH)
            .bindSeat(roomInfo, roomInfo?.posH)
    }

    /**
     * A null array does nothing. Each entry loud enough to count is checked against all eight
     * seats, so one loud uid triggers eight checkAndPlaySpeakAnim calls.
     */
    fun setSpeakers(speakers: Array<IRtcEngineEventHandler.AudioVolumeInfo>?) {
        if (speakers != null) {
            for (speaker in speakers) {
                // Only users above this volume count as speaking
                val speaking = speaker.volume > 10
                if (!speaking) {
                    continue
                }
                // The voice engine reports the uid as an Int, and toLong widens it without
                // changing its value.
                val uid = speaker.uid.toLong()
                findViewById<GroupVoiceLiveSeatPortraitView>(ViewIds.posViewA).checkAndPlaySpeakAnim(uid)
                findViewById<GroupVoiceLiveSeatPortraitView>(ViewIds.posViewB).checkAndPlaySpeakAnim(uid)
                findViewById<GroupVoiceLiveSeatPortraitView>(ViewIds.posViewC).checkAndPlaySpeakAnim(uid)
                findViewById<GroupVoiceLiveSeatPortraitView>(ViewIds.posViewD).checkAndPlaySpeakAnim(uid)
                findViewById<GroupVoiceLiveSeatPortraitView>(ViewIds.posViewE).checkAndPlaySpeakAnim(uid)
                findViewById<GroupVoiceLiveSeatPortraitView>(ViewIds.posViewF).checkAndPlaySpeakAnim(uid)
                findViewById<GroupVoiceLiveSeatPortraitView>(ViewIds.posViewG).checkAndPlaySpeakAnim(uid)
                findViewById<GroupVoiceLiveSeatPortraitView>(ViewIds.posViewH).checkAndPlaySpeakAnim(uid)
            }
        }
    }
}
