package unnamed

import android.view.View
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.cyvaza.common.widget.GestureLinearLayout

/**
 * Passes the message, group id and layout to the base listener; a double tap is handled as its click.
 */
class ChatDoubleTapListener(
    private val message: IMMessageBo, groupId: Long?, chatLayout: GestureLinearLayout
) : MessageItemClickListener(groupId, chatLayout, message), OnViewClickListener2 {
    override fun onClick(view: View) = super.onClick(view)
}
