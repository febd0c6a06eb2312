/*
 * Floating card for a joined group voice room: it shows the group avatar and name, and its close
 * icon starts the leave flow. setData records the room id used when leaving. setContainerView
 * supplies the view that is hidden once leaving completes.
 */
package com.cyvaza.aichat.ui.activity.group.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.cyvaza.aichat.data.bo.group.JoinGroupBo
import com.wetoo.aichat.R

import de.hdodenhof.circleimageview.CircleImageView

import unnamed.ExitGroupVoiceLiveHelper
import unnamed.ViewIds
import unnamed.gone
import unnamed.loadGroupAvatar
import unnamed.setOnQuickClickListener

class FloatVoiceLiveView(context: Context, attributeSet: AttributeSet?): FrameLayout(context, attributeSet) {

    private var containerView:View ?=null
    private var joinGroup: JoinGroupBo? = null
    /**
     * Room id taken from roomInfo.gmrrId; null when no data or room info was set.
     */
    private var groupRoomId: Long? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.float_voice_live_window_layout, this)
        findViewById<ImageView>(ViewIds.closeFloatIv).setOnQuickClickListener {
            showLeaveDialog()
        }
    }

    fun setContainerView(containerView: View?) {
        this.containerView = containerView
    }

    fun setData(joinGroupBo: JoinGroupBo?) {
        this.joinGroup = joinGroupBo
        this.groupRoomId = joinGroupBo?.roomInfo?.gmrrId
        findViewById<CircleImageView>(ViewIds.groupAvatarIv).loadGroupAvatar(joinGroupBo?.groupChatInfo?.avatar)
        findViewById<TextView>(ViewIds.groupNameTv).text = joinGroupBo?.getGroupNameText()
    }

    fun showLeaveDialog() {
        val exitGroupVoiceLiveHelper = ExitGroupVoiceLiveHelper(context, groupRoomId)
        // Hides the container passed to setContainerView when the helper calls back. Does nothing
        // if none was set.
        exitGroupVoiceLiveHelper.callback = { containerView?.gone() }
        exitGroupVoiceLiveHelper.exitRoom()
    }


}
