/*
 * Centered dialog that reports a finished voice room with the group's avatar and name, and that is
 * not cancelable. The close button dismisses it. For roomType 2 the content width is set to the
 * screen height; for example, a 2000 px tall screen gives a 2000 px wide layout.
 */
package unnamed

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import com.cyvaza.aichat.data.bo.group.GroupChatInfoBo
import com.cyvaza.common.base.BaseBottomDialog
import com.wetoo.aichat.R
import kotlinx.android.synthetic.main.dialog_voice_live_room_finish_layout.*

/**
 * Dialog shown when a voice live room has finished, with the group's avatar and name.
 */
class VoiceRoomFinishDialog(context: Context, bo: GroupChatInfoBo?, val roomType: Int) :
    BaseBottomDialog(context) {
    init {
        closeBtnIv.setOnQuickClickListener {
            dismiss()
        }
        groupAvatarIv.loadGroupAvatar(bo?.avatar)
        // A null bo leaves the name empty and passes null to the avatar loader.
        groupNameTv.text = bo?.name
        if (roomType == 2) {
            // Changes only the width of the existing params, so margins and height are kept;
            // reassigning layoutParams requests a new layout.
            voiceLiveRoomFinishLayout.layoutParams = (voiceLiveRoomFinishLayout.layoutParams as ViewGroup.MarginLayoutParams).let {
                it.width = ScreenUtils.getScreenHeight()
                it
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_voice_live_room_finish_layout
    }

    override fun isCancelable() = false

    override fun getGravity(): Int {
        return Gravity.CENTER
    }
}
