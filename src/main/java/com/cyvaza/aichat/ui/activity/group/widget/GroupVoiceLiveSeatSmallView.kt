/*
 * Shows one small seat of a group voice room. bindSeat stores the room ids and the seat occupant's
 * id, then draws either an empty numbered seat or the occupant's avatar, verified badge, mic icon
 * and manager tag. When member info is not cached, loadGroupMember fetches it. A tap on the avatar
 * opens a dialog chosen by occupancy, host status and live status, and the dialog results go to
 * the callbacks set through setOnApplyUpClick and setOnAtUserClick. scheduleSpeakAnimation plays
 * an SVGA speaking animation with a highlighted avatar border, and the callback set on attach
 * restores the white border when it ends.
 */
package com.cyvaza.aichat.ui.activity.group.widget

import android.content.Context
import com.opensource.svgaplayer.SVGACallback
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.cyvaza.aichat.data.bo.group.GroupMemberInfoBo
import com.cyvaza.aichat.data.bo.room.RoomInfoBo
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.wetoo.aichat.R
import kotlinx.android.synthetic.main.view_group_voice_live_seat_small_layout.view.*
import unnamed.ApplyJoinChannelDialog
import unnamed.GroupVoiceLiveManager
import unnamed.GroupMemberManager
import unnamed.GroupChatApiRequest
import unnamed.Logger
import unnamed.AppContext
import unnamed.MarsInfoCardDialog
import unnamed.RoomInviteListDialog
import unnamed.SessionManager
import unnamed.gone
import unnamed.isVisible
import unnamed.loadUserAvatar
import unnamed.requestWithoutOwner
import unnamed.setInvisible
import unnamed.setOnQuickClickListener
import unnamed.visible

/**
 * 群语音房间座位小布局
 */
class GroupVoiceLiveSeatSmallView(context: Context, set: AttributeSet?) : FrameLayout(context, set) {

    /**
     * JvmName renames the generated property setters so they do not clash on the JVM with the
     * explicit setRole, setShowMode and setPosition methods below. Assigning position directly
     * does not update seatSeqNumberTv; only setPosition does.
     */
    @set:JvmName("setRoleValue")
    var role: Int = 0
    @set:JvmName("setShowModeValue")
    var showMode: Int = 1
    private var gId: Long = 0L
    private var gmrrId: Long = 0L
    @set:JvmName("setPositionValue")
    var position: Int = 0
    private var isRoomHost = false
    /**
     * Id of the user on this seat, with 0 meaning empty. It chooses the click branch and lets a
     * late member response be dropped.
     */
    private var currentUserId: Long = 0L

    private var onApplyUpClickCallback: (() -> Unit)? = null
    private var onAtUserClickCallback: ((GroupMemberInfoBo) -> Unit)? = null

    fun getOnApplyUpClick() = onApplyUpClickCallback

    fun setOnApplyUpClick(l: (() -> Unit)?) {
        this.onApplyUpClickCallback = l
    }

    fun getOnAtUserClick() = onAtUserClickCallback

    fun setOnAtUserClick(k: ((GroupMemberInfoBo) -> Unit)?) {
        this.onAtUserClickCallback = k
    }

    private val svgaParser = SVGAParser(context)

    private var room: RoomInfoBo? = null
    private var member: GroupMemberInfoBo? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_group_voice_live_seat_small_layout, this)

        // Branch order matters: an occupied seat opens the member card even for the host, the host
        // gets the invite list only on an empty seat, and a viewer already live gets nothing.
        roomAvatarIv.setOnQuickClickListener {
            when {
                // 个人
                currentUserId > 0L -> {
                    showMemberDialog()
                }
                // 房主
                isRoomHost -> {
                    showSeatOptionsDialog()
                }
                // 正在上麦，不处理
                GroupVoiceLiveManager.isInChannelAndLive -> {

                }
                // 待选中
                else -> {
                    showApplyUpDialog()
                }
            }
        }

        managerRoleTv.gone() // 标记
        speakIngIcIv.gone()
        showVIconIv.gone()
    }

    private fun showApplyUpDialog() {
        // Uses the ids from the last bindSeat and the last role, position and showMode values set.
        // A successful apply is forwarded to the outer callback.
        ApplyJoinChannelDialog(context, gId, role, gmrrId, position, showMode).apply {
            onApplied = {
                onApplyUpClickCallback?.invoke()
            }
            show()
        }
    }

    private fun showMemberDialog() {
        // Does nothing while the member info is still loading or the fetch failed.
        val member = this.member ?: return

        MarsInfoCardDialog(
            context, member.marsInfo!!, gId, true, gmrrId, 3, member
        ).apply {
            // Selecting the user in the card passes this seat's member to the at-user callback.
            onSelectCallback = {
                onAtUserClickCallback?.invoke(member)
            }
            show()
        }
    }

    private fun showSeatOptionsDialog() {
        RoomInviteListDialog(context, gId, gmrrId, position, showMode).show()
    }

    fun setPosition(i: Int) {
        position = i
        seatSeqNumberTv.text = position.toString()
    }

    fun setRole(role: Int) {
        this.role = role
    }

    fun setShowMode(showMode: Int) {
        this.showMode = showMode
    }

    /**
     * 每条麦位显示消息
     */
    fun bindSeat(room: RoomInfoBo?, xUid: Long?) {
        // A null room resets the ids to 0 and clears host status, so dialogs opened afterwards
        // receive 0 ids.
        if (room != null) {
            gId = room.gId
            gmrrId = room.gmrrId
            isRoomHost = room.isRoomHost
        } else {
            gId = 0L
            gmrrId = 0L
            isRoomHost = false
        }
        currentUserId = xUid ?: 0L
        if (currentUserId > 0L) {
            seatSeqNumberTv.gone()
            this.room = room
            // Tries the cached member first and falls back to a network fetch only when the cache
            // returns null.
            member = GroupMemberManager.getMemberInfoOrFetch(room?.gId, currentUserId, false)
            if (member != null) {
                refreshSeatViews()
            } else {
                // Captures the id so a stale response is ignored. For example, bind user 5, then
                // rebind to 7 before the response arrives: the callback sees 7 != 5 and returns.
                val requestedUserId = currentUserId
                loadGroupMember(room?.gId, currentUserId) {
                    if (currentUserId != requestedUserId) return@loadGroupMember
                    member = it
                    refreshSeatViews()
                }
            }
        } else {
            // Empty seat: clears the avatar, hides every badge, shows the seat number and stops
            // any animation.
            this.room = null
            roomAvatarIv.setImageResource(R.color.transparent)
            speakIngIcIv.gone()
            showVIconIv.gone()
            managerRoleTv.gone()
            seatSeqNumberTv.visible()
            hideVoiceAnimation()
        }
    }

    fun loadGroupMember(gId: Long?, uId: Long?, callback: ((GroupMemberInfoBo?) -> Unit)?) {
        // Null or non-positive ids return early without invoking the callback, so the caller is
        // never notified.
        if (gId == null || uId == null || gId <= 0 || uId <= 0L) {
            return
        }

        Logger.log("加载群成员信息：gId = $gId， uId = $uId")

        requestWithoutOwner {
            setLoader {
                val list = ArrayList<Long>()
                list.add(uId)
                GroupChatApiRequest.getGroupMemberInfo(gId, list)
            }

            setOnSuccess { resp ->
                Logger.log("onSuccess()")
                // Only the first returned entry is used. It is cached so later lookups hit without
                // a request, and an empty list passes null to the callback.
                val memberInfo = resp.data.list?.firstOrNull()
                if (memberInfo != null) {
                    GroupMemberManager.saveMemberInfo(memberInfo)
                }
                callback?.invoke(memberInfo)
            }

            // Failures are reported as a null member, the same as an empty result.
            setOnError { code, msg ->
                Logger.log("onError() - error = $msg")
                callback?.invoke(null)
            }
        }
    }

    /**
     * 更新资料
     */
    fun updateNameMark(uid: Long, name: String?) {
        // Updates meant for another seat's user are ignored. Only the in-memory nameMark changes,
        // and no view is redrawn.
        if (uid != currentUserId) {
            return
        }

        member?.nameMark = name
    }

    /**
     * Any gender other than 2, including null, gets the male icon, and a null mic status counts as
     * closed. A closed mic also stops the speaking animation as a side effect.
     */
    private fun getSpeakIcon(): Int {
        val gender = member?.marsInfo?.gender
        val micStatus = room?.getVoiceXStatus(currentUserId)

        // gender 2 为女性，micStatus 0 为开麦
        return if (gender != 2) {
            if (micStatus == 0) {
                R.drawable.speak_ing_man_ic
            } else {
                hideVoiceAnimation()
                R.drawable.speak_ing_man_close_ic
            }
        } else {
            if (micStatus == 0) {
                R.drawable.speak_ing_woman_ic
            } else {
                hideVoiceAnimation()
                R.drawable.speak_ing_woman_close_ic
            }
        }
    }

    fun scheduleSpeakAnimation(speakUserId: Long) {
        // Posting defers the check to the view's message queue, after work already queued such as
        // a pending refresh.
        post {
            playSpeakAnimationIfNeeded(speakUserId)
        }
    }

    private fun playSpeakAnimationIfNeeded(speakUserId : Long) {
        if (currentUserId == 0L) {
            hideVoiceAnimation()
            return
        }

        // An animation already running is left alone, so repeated speak events do not restart it.
        if (voiceLiveSVGAImageView.isVisible() && voiceLiveSVGAImageView.isAnimating) {
            return
        }

        // speakUserId 为 0 时表示当前登录用户
        if (speakUserId == 0L) {
            // Plays only when this seat belongs to the logged-in user.
            if (currentUserId == SessionManager.getUserId()) {
                playSpeakAnimation()
            }
        } else if (speakUserId == currentUserId) {
            playSpeakAnimation()
        }
    }

    /**
     * Stopping the animation also resets the avatar border, keeping border and animation in step.
     */
    private fun hideVoiceAnimation() {
        voiceLiveSVGAImageView.stopAnimation()
        voiceLiveSVGAImageView.setInvisible()
        setAvatarBorderWhite()
    }

    private fun setAvatarBorderWhite() {
        roomAvatarIv.setBorderColor(AppContext.getColor(R.color.white))
    }

    private fun setAvatarBorderHighlight() {
        roomAvatarIv.setBorderColor(AppContext.getColor(R.color.colorBEF4F2))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // The callback is installed on every attach. Only onFinished acts, restoring the white
        // border when playback ends.
        voiceLiveSVGAImageView.setCallback(object : SVGACallback {
            override fun onPause() {

            }

            override fun onFinished() {
                setAvatarBorderWhite()
            }

            override fun onStep(progress: Int, percentage: Double) {
            }

            override fun onRepeat() {
            }
        })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Leaves the avatar with a white border while off screen.
        setAvatarBorderWhite()
    }

    /**
     * 刷新麦位展示
     */
    fun refreshSeatViews() {
        roomAvatarIv.loadUserAvatar(member?.marsInfo)

        // With no member loaded the badge stays hidden.
        val isV = member?.isV() ?: false

        if (isV) {
            showVIconIv.visible()
        } else {
            showVIconIv.gone()
        }

        // 显示麦克风
        speakIngIcIv.visible()
        speakIngIcIv.setImageResource(getSpeakIcon())

        val uid = currentUserId
        val managerId = room?.uIdManage

        // The manager tag shows only when the room's uIdManage equals this seat's occupant.
        if (managerId == null || uid != managerId) {
            managerRoleTv.gone()
        } else {
            managerRoleTv.visible()
        }
    }

    private fun playSpeakAnimation() {
        voiceLiveSVGAImageView.visible()
        setAvatarBorderHighlight()

        // The asset is decoded on each call. The view is shown and the border highlighted before
        // decoding finishes, and a decode error changes nothing.
        svgaParser.decodeFromAssets(
            "live_speak_anim.svga",
            object : SVGAParser.ParseCompletion {
                override fun onError() {

                }

                override fun onComplete(videoItem: SVGAVideoEntity) {
                    voiceLiveSVGAImageView.setVideoItem(videoItem)
                    // Jumps to frame 0 and starts playback, so each speaking event begins from the
                    // start.
                    voiceLiveSVGAImageView.stepToFrame(0, true)
                }
            })
    }
}
