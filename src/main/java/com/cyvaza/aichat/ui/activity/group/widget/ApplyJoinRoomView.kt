/*
 * Shows a button that lets a user in a live room apply to go on mic before joining its channel.
 * setRoomData decides visibility and stores the room ids, setRole stores the role, and a tap
 * passes both to the apply dialog. The status text view's enabled flag is the only applied-or-not
 * state: setApplyUp and a successful application set it, and updateApplyStatusText derives the
 * label and icon from it.
 */
package com.cyvaza.aichat.ui.activity.group.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.cyvaza.aichat.data.bo.room.RoomInfoBo
import com.wetoo.aichat.R
import unnamed.ApplyJoinChannelDialog
import unnamed.ViewIds
import unnamed.gone
import unnamed.setOnQuickClickListener
import unnamed.visible

/**
 * 申请成为嘉宾
 */
class ApplyJoinRoomView constructor(
        context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    private var roomInfo: RoomInfoBo? = null
    private var role = 0

    var onApplyUpClick: (() -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_apply_join_room_layout, this)

        findViewById<TextView>(ViewIds.applyJoinStatusTv).setOnQuickClickListener {
            showApplyDialog()
        }
    }

    private fun showApplyDialog() {
        val dialog = ApplyJoinChannelDialog(
                context,
                roomInfo?.gId,
                role,
                roomInfo?.gmrrId,
                0
        )
        // After a successful application the button is disabled, which switches the label to the
        // applied text and hides the icon before the owner is told.
        dialog.onApplied = {
            findViewById<TextView>(ViewIds.applyJoinStatusTv).isEnabled = false
            updateApplyStatusText()
            onApplyUpClick?.invoke()
        }
        dialog.show()
    }

    private fun updateApplyStatusText() {
        val applyJoinStatusTv = findViewById<TextView>(ViewIds.applyJoinStatusTv)
        applyJoinStatusTv.text = if (findViewById<TextView>(ViewIds.applyJoinStatusTv).isEnabled) {
            findViewById<ImageView>(ViewIds.applyVoiceLiveUpIv).visible()
            "申请上麦"
        } else {
            findViewById<ImageView>(ViewIds.applyVoiceLiveUpIv).gone()
            "已申请上麦"
        }
    }

    fun setApplyUp(status: Int?) {
        // Only status 1 means already applied; null or any other value, such as 0, leaves the
        // button enabled.
        findViewById<TextView>(ViewIds.applyJoinStatusTv).isEnabled = status == null || status != 1
        updateApplyStatusText()
    }

    fun setRole(role: Int) {
        this.role = role
    }

    fun setRoomData(roomInfo: RoomInfoBo?) {
        this.roomInfo = roomInfo
        if (roomInfo == null) {
            gone()
        } else if (roomInfo.isRoomLive && !roomInfo.isJoinChannel) {
            visible()
        } else {
            gone()
        }
    }
}
