/*
 * A slide-down voice-room panel with eight seat views and an apply-to-speak view, driven by
 * setRoomData. When the room is not live, setRoomData resets and hides the panel. When it is live,
 * setRoomData expands the panel and chooses which manage, apply and close controls show, based on
 * host status, role, channel membership and whether the user may send messages. expand and packUp
 * share isLiveBeing, isShowing and two animator fields, and each one ends the other's running
 * animator before starting its own. closeRoom leaves the RTC channel, asks the server to close the
 * room and hands cleanup to CloseRoomCleanup. Seat clicks are forwarded to onAtUserClick and
 * onApplySpeakClick.
 */
package com.cyvaza.aichat.ui.activity.group.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.wetoo.aichat.R
import com.cyvaza.aichat.data.bo.group.GroupMemberInfoBo
import com.cyvaza.aichat.data.bo.room.RoomInfoBo
import com.cyvaza.aichat.ui.activity.group.dialogs.RoomManageDialog
import com.cyvaza.common.base.CommonConfirmDialog
import io.agora.rtc.IRtcEngineEventHandler
import unnamed.AppContext
import com.cyvaza.aichat.services.GroupLiveService
import unnamed.AgoraWorkerManager
import unnamed.GameRoomRepository
import unnamed.GroupVoiceLiveManager
import unnamed.Logger
import unnamed.requestWithoutOwner
import unnamed.gone
import unnamed.isVisible
import unnamed.singleClick
import unnamed.toast
import unnamed.visible

/** 语聊房界面显示控件 */
class GroupVoiceLiveView(context: Context, attrs: AttributeSet? = null)
    : FrameLayout(context, attrs) {

    /**
     * Stored role, passed down to every seat. isRoleMaster treats the value 3 as master.
     */
    private var role: Int = 0

    /**
     * Call this after init, because it looks up children of the inflated layout. It does not redo
     * the visibility choices made in setRoomData, so a new role only affects those on the next
     * setRoomData call.
     */
    fun setRole(role: Int) {
        this.role = role
        findViewById<GroupVoiceLiveSeatView>(R.id.posViewA).setRole(role)
        findViewById<GroupVoiceLiveSeatView>(R.id.posViewB).setRole(role)
        findViewById<GroupVoiceLiveSeatView>(R.id.posViewC).setRole(role)
        findViewById<GroupVoiceLiveSeatView>(R.id.posViewD).setRole(role)
        findViewById<GroupVoiceLiveSeatView>(R.id.posViewE).setRole(role)
        findViewById<GroupVoiceLiveSeatView>(R.id.posViewF).setRole(role)
        findViewById<GroupVoiceLiveSeatView>(R.id.posViewG).setRole(role)
        findViewById<GroupVoiceLiveSeatView>(R.id.posViewH).setRole(role)

        findViewById<ApplyJoinRoomView>(R.id.applyJoinRoomView).setRole(role)
    }

    /**
     * Set true only when the expand animation ends and false only when the collapse animation
     * ends.
     */
    private var isShowing: Boolean = false
    private var roomInfo: RoomInfoBo? = null
    /**
     * Gate for expand: while this is false, expand does nothing.
     */
    private var isLiveBeing: Boolean = false
    /**
     * Only setLiveStatus reads this, so changing it neither expands nor collapses the panel by
     * itself.
     */
    private var isKeyboardShow: Boolean = false

    fun setKeyboardShow(isShow: Boolean) {
        isKeyboardShow = isShow
    }

    init {
        // Inflating with this as root attaches the layout's children directly. The panel then
        // starts gone, and each seat gets its icon and index 1 to 8.
        LayoutInflater.from(context).inflate(R.layout.view_group_voice_live_layout, this)
        gone()
        initSeatIcons()

        // Both close buttons go through the same confirmation, so closeRoom never runs from a
        // single tap.
        findViewById<TextView>(R.id.closeRoomTv).singleClick { showCloseConfirm() }
        findViewById<TextView>(R.id.closeRoomMasterTv).singleClick { showCloseConfirm() }
        findViewById<FrameLayout>(R.id.applyJoinRoomLayout).singleClick {
            updateManageDialog()
        }

        // 点击麦位头像
        setOnAtUserClick(findViewById(R.id.posViewA))
        setOnAtUserClick(findViewById(R.id.posViewB))
        setOnAtUserClick(findViewById(R.id.posViewC))
        setOnAtUserClick(findViewById(R.id.posViewD))
        setOnAtUserClick(findViewById(R.id.posViewE))
        setOnAtUserClick(findViewById(R.id.posViewF))
        setOnAtUserClick(findViewById(R.id.posViewG))

        setOnAtUserClick(findViewById(R.id.posViewH))

        // The apply view's click goes to the same onApplySpeakClick as the seats' apply clicks.
        findViewById<ApplyJoinRoomView>(R.id.applyJoinRoomView).onApplyUpClick = {
            onApplySpeakClick?.invoke()
        }
    }

    // 点击麦位头像回调
    var onAtUserClick: ((GroupMemberInfoBo?)->Unit)? = null
    /**
     * The lambdas read the public callbacks at click time, so callbacks assigned after
     * construction still take effect.
     */
    private fun setOnAtUserClick(view: GroupVoiceLiveSeatView) {
        view.onAtUserClick = { onAtUserClick?.invoke(it) }
        view.onApplyUpClick = { onApplySpeakClick?.invoke() }
    }

    var onApplySpeakClick: (()->Unit)? = null

    /**
     * isLiveBeing must be set before expand, because expand returns early while it is false. While
     * the keyboard is shown, a live room stays collapsed.
     */
    private fun setLiveStatus(isLive: Boolean) {
        Logger.d("setLiveStatus() - isLiveBeing = $isLiveBeing, status = $isLive")
        isLiveBeing = isLive
        if (isLiveBeing) {
            Logger.d("setLiveStatus(1)")
            if (!isKeyboardShow) {
                Logger.d("setLiveStatus(2)")
                expand()
            }
        } else {
            Logger.d("setLiveStatus(3)")
            packUp()
        }
    }

    /** 展开控件 */
    fun expand() {
        Logger.d("expand(0) isLiveBeing = $isLiveBeing, isShowing = $isShowing")
        if (!isLiveBeing) return

        Logger.d("expand(1) isLiveBeing = $isLiveBeing, isShowing = $isShowing")
        // The call is skipped only when both hold, so a panel marked showing but hidden by gone()
        // elsewhere still slides in again.
        if (isShowing && isVisible()) return

        Logger.d("expand(2) isLiveBeing = $isLiveBeing, isShowing = $isShowing")
        // end() jumps the collapse to its final state and fires its end listener synchronously,
        // which calls gone(). Doing this before visible() keeps that gone() from hiding the panel
        // again.
        if (packupAnimator != null && packupAnimator!!.isRunning) {
            packupAnimator!!.end()
        }

        visible()
        // Slides from one full height above its place down to rest. If the view has never been
        // laid out, height is 0 and nothing moves.
        expandAnimator = createSlideAnimator(-height.toFloat(), 0.00f)
        expandAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator?) {
                isShowing = true
                Logger.d("expand(3) isLiveBeing = $isLiveBeing, isShowing = $isShowing")
            }
            override fun onAnimationStart(animation: Animator?) {}
            override fun onAnimationCancel(animation: Animator?) {}
            override fun onAnimationRepeat(animation: Animator?) {}
        })
        expandAnimator?.start()
    }

    /** 收起控件 */
    fun packUp() {
        Logger.d("packup(0) - isShowing = $isShowing")
        if (!isShowing) return
        Logger.d("packup(1) - isShowing = $isShowing")

        // Ending the expansion fires its listener, which sets isShowing true, so the collapse
        // starts from translationY 0.
        if (expandAnimator != null && expandAnimator!!.isRunning) {
            expandAnimator!!.end()
        }

        packupAnimator = createSlideAnimator(0.00f, -height.toFloat())
        packupAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator?) {
                // Made gone only after the slide, so the panel stops taking layout space once it
                // is out of view.
                gone()
                isShowing = false
                Logger.d("packup(2) - isShowing = $isShowing")
            }
            override fun onAnimationStart(animation: Animator?) {}
            override fun onAnimationCancel(animation: Animator?) {}
            override fun onAnimationRepeat(animation: Animator?) {}
        })
        packupAnimator?.start()
    }

    private var expandAnimator: AnimatorSet? = null
    private var packupAnimator: AnimatorSet? = null
    /**
     * Animates the translationY property by name for 300 ms inside a one-child AnimatorSet. Each
     * call builds a new set, so listeners from earlier calls are not reused.
     */
    fun createSlideAnimator(start: Float, end: Float): AnimatorSet {
        val slideAnim = ObjectAnimator.ofFloat(this, "translationY", start, end)
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(slideAnim)
        animatorSet.duration = 300
        return animatorSet
    }

    private fun showToast(msg: Any?) {
        // A null message is shown as the text "null".
        context.toast(msg.toString())
    }

    /** 显示关闭房间二次确认 */
    private fun showCloseConfirm() {
        CommonConfirmDialog(context).apply {
            setContent("是否确认关闭当前语聊")
            setOkText("确认关闭")
            setCancelText("点错了")
            positiveListener = (object: CommonConfirmDialog.ConfirmListener {
                override fun onClick(dialog: CommonConfirmDialog) {
                    closeRoom()
                }
            })
        }.show()
    }

    /** 关闭房间 */
    fun closeRoom() {
        // Leaving the channel happens before the server request and regardless of its result. If
        // no engine exists, this step is skipped.
        AgoraWorkerManager.getRtcEngine()?.leaveChannel()
        requestWithoutOwner<Any> {
            setLoader {
                GameRoomRepository.closeRoom(roomInfo?.gmrrId)
            }
            // The Agora release is registered as the finish handler, separate from the success
            // branch.
            setOnFinish(CloseRoomCleanup)
            setOnSuccess {
                showToast("已关闭")
                packUp()
                // Cleared after packUp, which does not read it, so any later expand returns early
                // until setRoomData reports a live room.
                isLiveBeing = false
                GroupLiveService.stopService(context)
            }
            // Only the error message is shown; the code is ignored.
            setOnError { code, error ->
                showToast(error)
            }
        }
    }

    /**
     * Worked example: a live room, not the host, role 3, already in the channel. The apply-up
     * layout and the master close button show, and the apply view hides. If the role is not master
     * and the user cannot send messages, both apply controls hide.
     */
    fun setRoomData(
        roomInfo: RoomInfoBo?,
        isCanSendMessage: Boolean
    ) {
        Logger.d("setRoomData() - roomInfo = $roomInfo, isCanSendMessage = $isCanSendMessage")



        // The dialog receives the room info even when it is null, and this first access creates
        // the lazy dialog.
        mRoomManageDialog.setRoomInfo(roomInfo)
        this.roomInfo = roomInfo
        // 房间未开启
        if (roomInfo?.isRoomLive != true) {
            resetRoomState()

        // 房间已经开启，此时判断是主播还是普通用户
        } else {
            setLiveStatus(true)

            // 如果是自己的直播间，则只显示管理按钮
            if (roomInfo.isRoomHost) {
                findViewById<RelativeLayout>(R.id.roomManagerLayout).visible()
                findViewById<RelativeLayout>(R.id.applyUpRoomLayout).gone()
            } else{
                // 如果不是自己的直播间，则隐藏管理按钮
                findViewById<RelativeLayout>(R.id.roomManagerLayout).gone()

                if (isRoleMaster()) {
                    findViewById<RelativeLayout>(R.id.applyUpRoomLayout).visible()
                    findViewById<TextView>(R.id.closeRoomMasterTv).visible()
                    // 如果已经有上麦权限，隐藏申请上麦按钮
                    if (GroupVoiceLiveManager.isSelfInChannel()) {
                        findViewById<ApplyJoinRoomView>(R.id.applyJoinRoomView).gone()
                    } else {
                        findViewById<ApplyJoinRoomView>(R.id.applyJoinRoomView).visible()
                    }
                } else {
                    findViewById<TextView>(R.id.closeRoomMasterTv).gone()
                    // 如果用户被禁言或者已经有上麦权限，隐藏申请上麦按钮
                    if(GroupVoiceLiveManager.isSelfInChannel() || !isCanSendMessage){
                        findViewById<RelativeLayout>(R.id.applyUpRoomLayout).gone()
                        findViewById<ApplyJoinRoomView>(R.id.applyJoinRoomView).gone()
                    }else{
                        findViewById<RelativeLayout>(R.id.applyUpRoomLayout).visible()
                        findViewById<ApplyJoinRoomView>(R.id.applyJoinRoomView).visible()
                    }
                }
            }
        }

        // Seats are bound in every case, including a room that is not live or a null roomInfo,
        // where each seat receives null.
        findViewById<GroupVoiceLiveSeatView>(R.id.posViewA).bindSeat(roomInfo, roomInfo?.posA)
        findViewById<GroupVoiceLiveSeatView>(R.id.posViewB).bindSeat(roomInfo, roomInfo?.posB)
        findViewById<GroupVoiceLiveSeatView>(R.id.posViewC).bindSeat(roomInfo, roomInfo?.posC)
        findViewById<GroupVoiceLiveSeatView>(R.id.posViewD).bindSeat(roomInfo, roomInfo?.posD)
        findViewById<GroupVoiceLiveSeatView>(R.id.posViewE).bindSeat(roomInfo, roomInfo?.posE)
        findViewById<GroupVoiceLiveSeatView>(R.id.posViewF).bindSeat(roomInfo, roomInfo?.posF)
        findViewById<GroupVoiceLiveSeatView>(R.id.posViewG).bindSeat(roomInfo, roomInfo?.posG)

        findViewById<GroupVoiceLiveSeatView>(R.id.posViewH).bindSeat(roomInfo, roomInfo?.posH)

        findViewById<ApplyJoinRoomView>(R.id.applyJoinRoomView).setRoomData(roomInfo)
    }

    /**
     * Cached so updateManageDialog can pass the latest count to the dialog.
     */
    private var applyUpCount: Int? = null
    /** 设置申请上麦人数 **/
    fun setApplyUpRoomData(applyUpCount: Int?) {
        this.applyUpCount = applyUpCount
        if (applyUpCount == null) return
        if (applyUpCount > 0) {
            findViewById<TextView>(R.id.applyJoinRoomTv).setText(applyUpCount.toString() + "人申请上麦")
            findViewById<ImageView>(R.id.applyUpUnReadIv).visible()
        } else {
            findViewById<TextView>(R.id.applyJoinRoomTv).setText("麦位管理")
            findViewById<ImageView>(R.id.applyUpUnReadIv).gone()
        }
    }

    fun setApplyUp(uid: Int?) {
        findViewById<ApplyJoinRoomView>(R.id.applyJoinRoomView).setApplyUp(uid)
    }

    /**
     * Zeroes the count and the applying uid and stops the live service. gone() hides the panel at
     * once, so the slide started by setLiveStatus(false) finishes on a hidden view, and its end
     * listener then clears isShowing.
     */
    fun resetRoomState() {
        setLiveStatus(false)
        setApplyUpRoomData(0)
        setApplyUp(0)

        GroupLiveService.stopService(context)

        gone()
    }


    /**
     * Only entries louder than 10 are passed on. Each such uid, widened to Long, goes to all eight
     * seats in array order, and each seat decides whether it matches.
     */
    fun setSpeakers(speakers: Array<IRtcEngineEventHandler.AudioVolumeInfo>?) {
        speakers ?: return
        speakers.forEach {
            if (it.volume > 10) {
                val uid = it.uid.toLong()
                findViewById<GroupVoiceLiveSeatView>(R.id.posViewA).onSpeakUserChanged(uid)
                findViewById<GroupVoiceLiveSeatView>(R.id.posViewB).onSpeakUserChanged(uid)
                findViewById<GroupVoiceLiveSeatView>(R.id.posViewC).onSpeakUserChanged(uid)
                findViewById<GroupVoiceLiveSeatView>(R.id.posViewD).onSpeakUserChanged(uid)
                findViewById<GroupVoiceLiveSeatView>(R.id.posViewE).onSpeakUserChanged(uid)
                findViewById<GroupVoiceLiveSeatView>(R.id.posViewF).onSpeakUserChanged(uid)
                findViewById<GroupVoiceLiveSeatView>(R.id.posViewG).onSpeakUserChanged(uid)
                findViewById<GroupVoiceLiveSeatView>(R.id.posViewH).onSpeakUserChanged(uid)
            }
        }
    }

    /**
     * Seats A through H get icons and indexes 1 through 8 in order.
     */
    fun initSeatIcons() {
        findViewById<GroupVoiceLiveSeatView>(R.id.posViewA).setSeatIndex(R.drawable.seat_ic_1, 1)
        findViewById<GroupVoiceLiveSeatView>(R.id.posViewB).setSeatIndex(R.drawable.seat_ic_2, 2)
        findViewById<GroupVoiceLiveSeatView>(R.id.posViewC).setSeatIndex(R.drawable.seat_ic_3, 3)
        findViewById<GroupVoiceLiveSeatView>(R.id.posViewD).setSeatIndex(R.drawable.seat_ic_4, 4)
        findViewById<GroupVoiceLiveSeatView>(R.id.posViewE).setSeatIndex(R.drawable.seat_ic_5, 5)
        findViewById<GroupVoiceLiveSeatView>(R.id.posViewF).setSeatIndex(R.drawable.seat_ic_6, 6)
        findViewById<GroupVoiceLiveSeatView>(R.id.posViewG).setSeatIndex(R.drawable.seat_ic_7, 7)
        findViewById<GroupVoiceLiveSeatView>(R.id.posViewH).setSeatIndex(R.drawable.seat_ic_8, 8)

    }

    /**
     * Created on first access. The listener's second argument, id, is used as the new apply count.
     */
    private val mRoomManageDialog: RoomManageDialog by lazy {
        RoomManageDialog(context).apply {
            applyJoinListener = { seat, id ->
                this@GroupVoiceLiveView.setApplyUpRoomData(id)
            }
        }
    }
    /**
     * Order: room data first, then showDialog with the cached count and 1, then room info, then
     * the count again when it is non-null.
     */
    private fun updateManageDialog() {
        mRoomManageDialog.showRoomData(roomInfo)
        mRoomManageDialog.showDialog(applyUpCount, 1)
        mRoomManageDialog.setRoomInfo(roomInfo)
        applyUpCount?.let { mRoomManageDialog.updateApplyCount(it) }
    }
    /**
     * Because the dialog is lazy, calling this before any other use creates the dialog just to
     * dismiss it.
     */
    fun releaseManageDialog() { mRoomManageDialog.dismiss() }


    fun isRoleMaster(): Boolean { return role == 3 }
}
