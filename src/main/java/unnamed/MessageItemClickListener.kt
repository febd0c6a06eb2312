package unnamed

import android.view.View
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.im.IMMessageBo

/**
 * Double tap on a group message: posts OnDoubleTabGroupMsgEvent for the group chat screen.
 */
open class MessageItemClickListener(
    private val itemId: Long?,
    private val itemView: View,
    private val message: IMMessageBo
) : OnViewClickListener2 {

    /**
     * A null itemId is sent as 0.
     */
    override fun onClick(view: View) {
        LiveEventBus.get("on_double_tab_group_msg_event", OnDoubleTabGroupMsgEvent::class.java)
            .post(OnDoubleTabGroupMsgEvent(itemId ?: 0L, itemView, message))
    }
}
