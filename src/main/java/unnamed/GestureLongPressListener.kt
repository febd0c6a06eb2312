/*
 * Turns a long press into a bus event. The pressed view v is not used; anchorView, given at
 * construction, anchors the menu instead.
 */
package unnamed

import android.view.View
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * Long press on a group message: posts OnLongClickGroupMsgEvent with [anchorView] as the anchor,
 * so the group chat screen can show its message menu there. [popWindowShowModel] picks the menu.
 */
open class GestureLongPressListener @JvmOverloads constructor(
    private val groupId: Long?,
    private val anchorView: View,
    private val message: IMMessageBo,
    private val popWindowShowModel: Int = 0
) : OnLongTabListener {

    override fun onLongTab(v: View) {
        // A null groupId is sent as 0. The key string and the event class must match the ones
        // subscribers register with.
        LiveEventBus.get("on_long_click_group_msg_event", OnLongClickGroupMsgEvent::class.java)
            .post(OnLongClickGroupMsgEvent(groupId ?: 0L, anchorView, message, popWindowShowModel))
    }
}
