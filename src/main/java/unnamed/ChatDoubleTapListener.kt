package unnamed

import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.cyvaza.common.widget.GestureLinearLayout

/**
 * Passes the message, group id and layout to the base listener and adds nothing of its own.
 */
class ChatDoubleTapListener(
    private val message: IMMessageBo, groupId: Long?, chatLayout: GestureLinearLayout
) : DoubleTapGestureListener(groupId, chatLayout, message)
