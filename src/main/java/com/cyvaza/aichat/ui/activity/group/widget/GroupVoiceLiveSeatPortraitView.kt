/*
 * Renders one seat of a group voice live room, in a vertical layout. bindSeat records the room
 * context and the seat's user id, then gets the member from GroupMemberManager or from a network
 * request, and refreshSeatViews draws the avatar, the V badge, the mic icon and the manager tag. A
 * tap on the avatar opens the member card for a taken seat, the seat menu for the room host, or
 * the apply-to-join dialog for other users. checkAndPlaySpeakAnim plays an SVGA speaking animation
 * with a highlighted avatar border, and hideSpeakAnim or the animation's finish restores the white
 * border. setPosition and setRole supply values that the dialogs read.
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
import com.wetoo.aichat.R
import kotlinx.android.synthetic.main.view_group_voice_live_seat_portrait_layout.view.*
import unnamed.ApplyJoinChannelDialog
import unnamed.MarsInfoCardDialog
import unnamed.RoomInviteListDialog
import unnamed.GroupMemberManager
import unnamed.GroupVoiceLiveManager
import unnamed.SessionManager
import unnamed.GroupChatApiRequest
import unnamed.httpRequest
import unnamed.Logger
import unnamed.AppContext
import unnamed.ImageLoader2
import com.opensource.svgaplayer.SVGAVideoEntity
import unnamed.setGone
import unnamed.setVisible
import unnamed.setInvisible
import unnamed.isVisible
import unnamed.setOnQuickClickListener

/**
 * 语音直播席位的视图（竖排）
 */
class GroupVoiceLiveSeatPortraitView : FrameLayout {
    // 上下文信息
    private var groupId: Long = 0
    /**
     * Copied from roomInfo in bindSeat and passed on to every dialog this view opens.
     */
    private var gmrrId : Long = 0

    /**
     * Zero means an empty seat, and every branch below tests for zero or a positive id.
     */
    private var userId: Long = 0
    private var member: GroupMemberInfoBo? = null

    /**
     * Only matters for taps on an empty seat, because the taken-seat check runs first.
     */
    private var roomHost = false

    private var roomInfo: RoomInfoBo? = null

    // 座位信息
    private var role : Int = 0
    private var position: Int = 0

    /**
     * 申请上麦按钮点击
     */
    var onApplyUpClick: (() -> Unit)? = null

    // 说话动画的解析器
    private val svgaParser = SVGAParser(context)

    /**
     * The three indicators stay hidden until refreshSeatViews runs for a seat with a user. A host
     * who taps a taken seat sees the member card, not the seat menu.
     */
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        LayoutInflater.from(context).inflate(R.layout.view_group_voice_live_seat_portrait_layout, this)
        managerRoleTv.setGone()
        speakIngIcIv.setGone()
        showVIconIv.setGone()
        roomAvatarIv.setOnQuickClickListener {
            when {
                userId > 0 -> showMemberCard()
                roomHost -> {
                    // 当前我是群房主
                    showSeatMenu()
                }
                else -> {
                    // 当前我是普通用户
                    if (!GroupVoiceLiveManager.isInChannelAndLive) {
                        // A non-host who is already in the channel and live gets no response on an
                        // empty seat.
                        showApplyUpDialog()
                    }
                }
            }
        }
    }

    /**
     * Gender 2 picks the woman icons, and any other value, null included, picks the man icons.
     * Only voice status 0 gives the open icon. A null or other status picks the closed icon and
     * also stops the speaking animation as a side effect.
     */
    private fun getSpeakIcon() : Int {
        val res: Int
        val gender = member?.marsInfo?.gender
        val xStatus = roomInfo?.getVoiceXStatus(userId)
        when (gender) {
            2 -> {
                if (xStatus != null && xStatus == 0) {
                    res = R.drawable.speak_ing_woman_ic
                } else {
                    res = R.drawable.speak_ing_woman_close_ic
                    hideSpeakAnim()
                }
            }
            else -> {
                if (xStatus != null && xStatus == 0) {
                    res = R.drawable.speak_ing_man_ic
                } else {
                    res = R.drawable.speak_ing_man_close_ic
                    hideSpeakAnim()
                }
            }
        }

        return res
    }

    /**
     * An argument of 0 stands for the signed-in user. For example, 0 plays only if this seat holds
     * SessionManager's id, and 42 plays only if this seat holds 42. post defers the check to the
     * view's message queue.
     */
    fun checkAndPlaySpeakAnim(userId : Long) {
        post {
            if (this.userId == 0L) {
                hideSpeakAnim()
                return@post
            }

            // 已经在播放了，无需再播放
            if (voiceLiveSVGAImageView.isVisible() && voiceLiveSVGAImageView.isAnimating) {
                return@post
            }

            if (userId == 0L) {
                // 验证当前自己的 userId = this.userId
                if (this.userId == SessionManager.getUserId()) {
                    playSpeakAnim()
                }
            } else {
                if (userId == this.userId) {
                    playSpeakAnim()
                }
            }
        }
    }

    var onAtUserClick: ((member: GroupMemberInfoBo) -> Unit)? = null

    fun loadGroupMemberInfoData(gId: Long?, uId: Long?, callback: ((member: GroupMemberInfoBo?) -> Unit)?){
        // Null or non-positive ids return early without calling the callback.
        if(gId == null || uId == null || gId <= 0L || uId <= 0L) return

        Logger.log("加载群成员信息：gId = ${gId}， uId = ${uId}")
        httpRequest {
            setLoader {
                GroupChatApiRequest.getGroupMemberInfo(gId, arrayListOf(uId))
            }
            setOnSuccess {
                Logger.log("onSuccess()")
                // Only the first returned entry is used, and it is cached before the callback
                // runs.
                val member = it.data.list?.firstOrNull()
                if (member != null) {
                    GroupMemberManager.saveMemberInfo(member)
                }
                callback?.invoke(member)
            }
            setOnError { _, error ->
                Logger.log("onError() - error = ${error}")
                // On failure the callback still runs with null, so the caller redraws with no
                // member.
                callback?.invoke(null)
            }
        }
    }

    fun hideSpeakAnim() {
        voiceLiveSVGAImageView.stopAnimation()
        voiceLiveSVGAImageView.setInvisible()

        // 隐藏说话动画的同时，需要重置头像边框
        resetAvatarBorder()
    }

    fun resetAvatarBorder() {
        roomAvatarIv.borderColor = AppContext.getColor(R.color.white)
    }

    fun setAvatarBorderHighlight() {
        roomAvatarIv.borderColor = AppContext.getColor(R.color.colorBEF4F2)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Set on attach so that the border goes back to white whenever the SVGA animation
        // finishes.
        voiceLiveSVGAImageView.setCallback(object : SVGACallback {
            override fun onFinished() {
                resetAvatarBorder()
            }
            override fun onPause() {}
            override fun onStep(frame: Int, percentage: Double) {}
            override fun onRepeat() {}
        })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Keeps a reused view from staying highlighted after it leaves the window.
        resetAvatarBorder()
    }

    fun bindSeat(roomInfo: RoomInfoBo?, userId : Long?) {
        roomInfo?.also {
            groupId  = roomInfo.gId
            gmrrId   = roomInfo.gmrrId
            roomHost = roomInfo.isRoomHost
        } ?: also {
            groupId = 0
            gmrrId  = 0
            roomHost = false
        }

        this.userId = userId ?: 0

        if (this.userId > 0) {
            seatSeqNumberTv.setGone()

            this.roomInfo = roomInfo
            // When this gives null, the view requests the member itself in the else branch.
            member = GroupMemberManager.getMemberInfoOrFetch(roomInfo?.gId, this.userId, false)
            if (member != null) {
                refreshSeatViews()
            } else {
                // Captures the id so that a response arriving after the seat is rebound to another
                // user is dropped.
                val requestedUserId = this.userId
                loadGroupMemberInfoData(roomInfo?.gId, requestedUserId) {
                    if (this.userId != requestedUserId) return@loadGroupMemberInfoData
                    member = it
                    refreshSeatViews()
                }
            }

        } else {
            // An empty seat clears roomInfo, shows a transparent avatar and shows the seat number
            // instead.
            this.roomInfo = null

            roomAvatarIv.setImageResource(R.color.transparent)
            speakIngIcIv.setGone()
            showVIconIv.setGone()
            managerRoleTv.setGone()
            seatSeqNumberTv.setVisible()

            hideSpeakAnim()
        }
    }

    /**
     * 在线成员设置昵称之后，更新备注名
     */
    fun updateNameMark(uId: Long, nameMark: String?){
        // Ignores other users, and it changes only the stored field without redrawing.
        if(uId != userId) return
        member?.nameMark = nameMark
    }

    fun showApplyUpDialog() {
        // Passes the current role and position, which stay 0 until setRole and setPosition are
        // called.
        ApplyJoinChannelDialog(context, groupId, role, gmrrId, position).apply {
            this.onApplied = {
                this@GroupVoiceLiveSeatPortraitView.onApplyUpClick?.invoke()
            }
        }.show()
    }

    fun refreshSeatViews() {
        // 刷新头像
        ImageLoader2.loadUserAvatar(roomAvatarIv, member?.marsInfo)
        // A missing member counts as non-VIP.
        val isVip = member?.isV() ?: false
        if (isVip) {
            showVIconIv.setVisible()
        } else {
            showVIconIv.setGone()
        }

        // 语音动画 icon
        speakIngIcIv.setVisible()
        // Besides choosing the drawable, getSpeakIcon may hide the animation when the mic is not
        // open.
        speakIngIcIv.setImageResource(getSpeakIcon())

        // 管理员
        val userId = userId
        val managerId = roomInfo?.uIdManage
        // The tag shows only when the room's manager id equals this seat's user id.
        if (managerId != null && userId == managerId) {
            managerRoleTv.setVisible()
        } else {
            managerRoleTv.setGone()
        }
    }

    fun setPosition(position: Int) {
        this.position = position
        // The number is visible only while the seat is empty, as set in bindSeat.
        seatSeqNumberTv.text = "$position"
    }

    fun setRole(role: Int) {
        this.role = role
    }

    fun showMemberCard() {
        // With no member loaded yet, a tap does nothing.
        val member = member ?: return
        MarsInfoCardDialog(context, member.marsInfo!!, groupId, true, gmrrId, 3, member).apply {
            onSelectCallback = {
                onAtUserClick?.invoke(member)
            }
        }.show()
    }

    fun showSeatMenu() {
        val dialog = RoomInviteListDialog(context, groupId, gmrrId, position)
        dialog.show()
    }

    fun playSpeakAnim() {
        // The view and the highlight are shown before the asset is decoded, and playback starts
        // only in onComplete.
        voiceLiveSVGAImageView.setVisible()
        setAvatarBorderHighlight()

        svgaParser.decodeFromAssets("live_speak_anim.svga", object: SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                voiceLiveSVGAImageView.setVideoItem(videoItem)
                // Stepping to frame 0 with true starts playback from the first frame.
                voiceLiveSVGAImageView.stepToFrame(0, true)
            }

            override fun onError() {

            }
        })
    }
}
