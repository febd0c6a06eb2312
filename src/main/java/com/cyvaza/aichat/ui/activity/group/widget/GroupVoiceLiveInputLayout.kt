/*
 * Shows a voice-live button for a group room. Its icon and visibility follow the room's live and
 * channel state, and a tap opens a seat-management dialog. updateRoomInfo stores the room and the
 * host flag, then passes the status values to updateVoiceLiveState, which picks the view state.
 * The tap handler reads the stored room and host flag, so it uses what updateRoomInfo stored last.
 * showMode only decides whether a tap also sends an analytics report.
 */
package com.cyvaza.aichat.ui.activity.group.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import com.cyvaza.aichat.data.bo.room.RoomInfoBo
import com.wetoo.aichat.R
import unnamed.EventTracker
import unnamed.UserManageSeatDialogHelper
import unnamed.ViewIds
import unnamed.gone
import unnamed.invisible
import unnamed.setOnQuickClickListener
import unnamed.visible

class GroupVoiceLiveInputLayout(context: Context, attributeSet: AttributeSet?) : FrameLayout(context, attributeSet) {

    private var roomInfo: RoomInfoBo? = null
    private var roomHost = false
    /**
     * JvmName keeps the generated setter from clashing with setShowMode(Int); the default 1 means
     * taps send no report.
     */
    @set:JvmName("setShowModeValue")
    var showMode: Int = 1

    init {
        LayoutInflater.from(context).inflate(R.layout.view_group_input_voice_live_layout, this)
        // Before any updateRoomInfo, the dialog gets null ids and a false host flag.
        setOnQuickClickListener {
            if (showMode == 2) {
                EventTracker.reportGameWebFullScreenAudioTap()
            }
            UserManageSeatDialogHelper(context, roomInfo?.gmrrId, roomInfo?.voiceStatus, roomHost)
                    .show()
        }
    }

    private fun hideVoiceLiveBg() {
        findViewById<ImageView>(ViewIds.voiceLiveingBgIv).invisible()
    }

    private fun showVoiceLiveBg() {
        findViewById<ImageView>(ViewIds.voiceLiveingBgIv).visible()
    }

    fun setShowMode(showMode: Int) {
        this.showMode = showMode
    }

     /**
      * With null info the defaults (status 0, not live, not joined) lead to a hidden view, and
      * roomHost is reset so no stale host flag remains.
      */
     fun updateRoomInfo(info: RoomInfoBo?, showMode2: Boolean = true) {
         this.roomInfo = info
         var voiceStatus = 0
         var isRoomLive = false
         var isJoinChannel = false
         if(info != null) {
             roomHost = info.isRoomHost
             isRoomLive = info.isRoomLive
             isJoinChannel = info.isJoinChannel
             voiceStatus = info.voiceStatus
         } else {
             roomHost = false
         }
         updateVoiceLiveState(voiceStatus, isRoomLive, isJoinChannel, showMode2)
     }

     fun updateVoiceLiveState(
             voiceStatus: Int, isRoomLive: Boolean, isJoinChannel: Boolean, showMode2: Boolean
     ) {
         // Returns before isEnabled is set, so a room that is not live keeps its previous enabled
         // state.
         if(!isRoomLive) {
             gone()
             hideVoiceLiveBg()
             return
         }

         // The layout is disabled whenever the user has not joined the channel.
         isEnabled = isJoinChannel
         if(isJoinChannel) {
             // For example, status 0 shows the active icon with its background, 1 or 2 show the
             // closed icon with no background, and any other value hides the layout.
             when(voiceStatus) {
                 0 -> {
                     visible()
                     findViewById<ImageView>(ViewIds.ivVoiceLiveView).setImageResource(R.drawable.voice_live_ing_ic)
                     showVoiceLiveBg()
                 }
                 1,
                 2 -> {
                     visible()
                     findViewById<ImageView>(ViewIds.ivVoiceLiveView).setImageResource(R.drawable.voice_live_close_ic)
                     hideVoiceLiveBg()
                 }
                 else -> {
                     gone()
                     hideVoiceLiveBg()
                 }
             }
         } else {
             // When not joined, showMode2 true (the default) shows the disabled icon and false
             // hides the layout; the background is hidden either way.
             if(showMode2) {
                 visible()
                 findViewById<ImageView>(ViewIds.ivVoiceLiveView).setImageResource(R.drawable.voice_live_disable_ic)
             } else {
                 gone()
             }
             hideVoiceLiveBg()
         }
     }
}
