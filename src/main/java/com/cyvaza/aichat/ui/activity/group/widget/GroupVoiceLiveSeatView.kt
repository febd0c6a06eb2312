/*
 * A single seat in a group voice room: it shows the occupant's avatar, name, verified icon, mic
 * state and manager badge, or an empty placeholder, and runs a speaking animation around the
 * avatar. bindSeat records the room and the seat user, then either uses cached member info or
 * fetches it, and refreshSeatViews renders whichever arrives. Clicks on the avatar open a member
 * card, the host's invite list or a join request, depending on who sits there and who taps.
 * onSpeakUserChanged starts the animation, while hideSpeakAnim, the SVGA finish callback and
 * detaching stop it and restore the white border.
 */
package com.cyvaza.aichat.ui.activity.group.widget

import android.content.Context
import com.opensource.svgaplayer.SVGACallback
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.cyvaza.aichat.data.bo.group.GroupMemberInfoBo
import com.cyvaza.aichat.data.bo.room.RoomInfoBo
import com.opensource.svgaplayer.SVGAParser
import com.wetoo.aichat.R
import kotlinx.android.synthetic.main.view_group_voice_live_seat_layout.view.*
import unnamed.ApplyJoinChannelDialog
import unnamed.AppContext
import unnamed.GroupChatApiRequest
import unnamed.GroupMemberManager
import unnamed.GroupVoiceLiveManager
import unnamed.Logger
import unnamed.MarsInfoCardDialog
import unnamed.RoomInviteListDialog
import unnamed.SessionManager
import com.opensource.svgaplayer.SVGAVideoEntity
import unnamed.isVisible
import unnamed.loadUserAvatar
import unnamed.requestWithoutOwner
import unnamed.setCompoundDrawablesRes
import unnamed.setGone
import unnamed.setInvisible
import unnamed.setOnQuickClickListener
import unnamed.setVisible

class GroupVoiceLiveSeatView : LinearLayout {
    private var roomInfo: RoomInfoBo? = null
    /**
     * Zero marks an empty seat; every occupancy check in this class tests for a value above zero.
     */
    private var seatUid: Long = 0L
    private var groupId = 0L
    private var groupMrrId = 0L
    private var member: GroupMemberInfoBo? = null
    private var roomHost = false
    private var seatIndex: Int = 0
    private var role: Int = 0

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        orientation = VERTICAL

        LayoutInflater.from(context).inflate(R.layout.view_group_voice_live_seat_layout, this)

        managerRoleTv.setGone()
        speakIngIcIv.setGone()
        showVIconIv.setGone()

        roomAvatarIv.setOnQuickClickListener {
            // Order matters: an occupied seat always opens the card, an empty one goes to the
            // host's settings, and other users may apply only when not already in the channel and
            // live; otherwise the tap does nothing.
            when {
                seatUid > 0L -> showMemberCard()
                roomHost -> showSeatSettings()
                !GroupVoiceLiveManager.isInChannelAndLive -> showSeatMenu()
            }
        }

        // Assigned here rather than at the declaration below, which Kotlin allows because the
        // secondary constructor body runs after the property initializers.
        svgaParser = SVGAParser(context)
    }

    private val svgaParser: SVGAParser

    var onAtUserClick: ((GroupMemberInfoBo?) -> Unit)? = null
    var onApplyUpClick: (() -> Unit)? = null

    /**
     * Gender 2 picks the woman icons and anything else the man icons; any voice status other than
     * 0, including null when roomInfo is unset, picks the closed icon and also stops the
     * animation. Example: gender 2, status 0 gives speak_ing_woman_ic; gender null, status 1 gives
     * speak_ing_man_close_ic.
     */
    private fun getSpeakIcon(): Int {
        val sex = member?.marsInfo?.gender
        val voiceStatus = roomInfo?.getVoiceXStatus(seatUid)
        return if (sex == 2) {
            if (voiceStatus != 0) {
                hideSpeakAnim()
                R.drawable.speak_ing_woman_close_ic
            } else {
                R.drawable.speak_ing_woman_ic
            }
        } else {
            if (voiceStatus != 0) {
                hideSpeakAnim()
                R.drawable.speak_ing_man_close_ic
            } else {
                R.drawable.speak_ing_man_ic
            }
        }
    }

    // Starts the speaking animation when the given speaker sits on this seat
    private fun updateSpeakAnim(volumeUid: Long) {
        if (seatUid == 0L) {
            hideSpeakAnim()
            return
        }
        // A running animation is left alone, so frequent volume callbacks do not restart it.
        if (voiceLiveSVGAImageView.isVisible() && voiceLiveSVGAImageView.isAnimating) {
            return
        }
        if (volumeUid == 0L) {
            // 说话人是自己
            if (seatUid == SessionManager.getUserId()) {
                playSpeakAnim()
            }
        } else {
            if (volumeUid == seatUid) {
                playSpeakAnim()
            }
        }
    }

    /**
     * Null or non-positive ids return without calling the listener. The request asks for one uid,
     * and the first result is cached before being passed on; an empty list or an error gives the
     * listener null.
     */
    fun loadGroupMemberInfo(gId: Long?, uId: Long?, listener: ((GroupMemberInfoBo?) -> Unit)?) {
        if (gId == null || uId == null || gId <= 0L || uId <= 0L) {
            return
        }
        Logger.log("加载群成员信息：gId = $gId， uId = $uId")
        requestWithoutOwner({
            setLoader { GroupChatApiRequest.getGroupMemberInfo(gId, ArrayList<Long>().apply { add(uId) }) }
            setOnSuccess { result ->
                Logger.log("onSuccess()")
                val bo = result.data.list?.firstOrNull()
                if (bo != null) {
                    GroupMemberManager.saveMemberInfo(bo)
                }
                listener?.invoke(bo)
            }
            setOnError { _, error ->
                Logger.log("onError() - error = $error")
                listener?.invoke(null)
            }
        })
    }

    fun onSpeakUserChanged(speakingUser: Long) {
        // Posting runs the update on the view's UI thread, whichever thread reports the speaker.
        post {
            updateSpeakAnim(speakingUser)
        }
    }

    fun hideSpeakAnim() {
        voiceLiveSVGAImageView.stopAnimation()
        voiceLiveSVGAImageView.setInvisible()
        setAvatarBorderWhite()
    }

    private fun setAvatarBorderWhite() {
        roomAvatarIv.setBorderColor(AppContext.getColor(R.color.white))
    }

    fun setAvatarBorderHighlight() {
        roomAvatarIv.setBorderColor(AppContext.getColor(R.color.colorBEF4F2))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The callback is installed on each attach; when an animation finishes, the highlight
        // border set in playSpeakAnim is reset.
        voiceLiveSVGAImageView.setCallback(object : SVGACallback {
            override fun onPause() {
            }

            override fun onStep(frame: Int, percentage: Double) {
            }

            override fun onFinished() {
                setAvatarBorderWhite()
            }

            override fun onRepeat() {
            }
        })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        setAvatarBorderWhite()
        voiceLiveSVGAImageView.stopAnimation(true)
    }

    fun bindSeat(info: RoomInfoBo?, uid: Long?) {
        // The group fields are updated even for an empty seat, because the host settings and join
        // dialogs need them.
        groupId = info?.gId ?: 0L
        groupMrrId = info?.gmrrId ?: 0L
        roomHost = info?.isRoomHost ?: false

        seatUid = uid ?: 0L
        if (seatUid > 0L) {
            roomInfo = info
            member = GroupMemberManager.getMemberInfoOrFetch(
                gId = info?.gId,
                uId = seatUid,
                false,
            )
            if (member != null) {
                // 显示数据
                refreshSeatViews()
            } else {
                // 加载数据
                val requestedUid = seatUid
                loadGroupMemberInfo(info?.gId, seatUid) { bo ->
                    if (seatUid != requestedUid) return@loadGroupMemberInfo
                    member = bo
                    refreshSeatViews()
                }
            }
        } else {
            // Clearing roomInfo makes getSpeakIcon treat the voice status as null until the seat
            // is occupied again.
            roomInfo = null
            roomAvatarIv.setImageResource(R.color.transparent)
            itemSeatNameText.text = "虚位以待"
            speakIngIcIv.setGone()
            showVIconIv.setGone()
            managerRoleTv.setGone()
            hideSpeakAnim()
        }
    }

    /**
     * Updates for other users are ignored; the mark is written into the cached member object and
     * the seat is redrawn.
     */
    fun updateNameMark(uid: Long, mark: String?) {
        if (uid != seatUid) {
            return
        }
        member?.nameMark = mark
        refreshSeatViews()
    }

    fun setSeatIndex(drawableRes: Int, index: Int) {
        seatIndex = index
        // drawableRes is drawn as a compound drawable on the name text, and index is the seat
        // number used by both dialogs.
        itemSeatNameText.setCompoundDrawablesRes(drawableRes)
    }

    fun setRole(role: Int) {
        this.role = role
    }

    private fun showSeatMenu() {
        // role is passed as the apply type, so setRole must be called before the tap for the
        // dialog to get a value other than 0.
        val dialog = ApplyJoinChannelDialog(
            context = context,
            groupId = groupId,
            applyType = role,
            roomId = groupMrrId,
            seat = seatIndex
        )
        dialog.onApplied = {
            onApplyUpClick?.invoke()
        }
        dialog.show()
    }

    private fun refreshSeatViews() {
        roomAvatarIv.loadUserAvatar(member?.marsInfo)

        itemSeatNameText.text = member?.showNameText
        val isV = member?.isV() ?: false
        if (isV) {
            showVIconIv.setVisible()
        } else {
            showVIconIv.setGone()
        }
        // The mic icon is shown for every occupied seat, and computing it may stop the animation
        // when the user is muted.
        speakIngIcIv.setVisible()
        speakIngIcIv.setImageResource(getSpeakIcon())

        val managerId = roomInfo?.uIdManage
        // The badge shows only when this seat's user equals the room's uIdManage.
        if (managerId == null || seatUid != managerId) {
            managerRoleTv.setGone()
        } else {
            managerRoleTv.setVisible()
        }
    }

    private fun showMemberCard() {
        // With no member info loaded yet, the tap opens nothing.
        member?.let { memberInfo ->
            val dialog = MarsInfoCardDialog(
                context, memberInfo.marsInfo!!, groupId, true, groupMrrId, 3, memberInfo
            )
            dialog.onSelectCallback = {
                onAtUserClick?.invoke(memberInfo)
            }
            dialog.show()
        }
    }

    private fun showSeatSettings() {
        RoomInviteListDialog(context, groupId, groupMrrId, seatIndex).show()
    }

    private fun playSpeakAnim() {
        voiceLiveSVGAImageView.setVisible()
        setAvatarBorderHighlight()
        // The asset is decoded on every play; on success playback starts from frame 0, and on
        // error the view stays visible with the highlight border.
        svgaParser.decodeFromAssets("live_speak_anim.svga", object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                voiceLiveSVGAImageView.setVideoItem(videoItem)
                voiceLiveSVGAImageView.stepToFrame(0, true)
            }
            override fun onError() {
                // ignore
            }
        })
    }
}
