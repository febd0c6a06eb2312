/*
 * Adapts MessageItemClickListener to OnViewClickListener2, so a double tap runs the inherited
 * click handling unchanged.
 */
package unnamed

import android.view.View
import com.cyvaza.aichat.data.bo.im.IMMessageBo

class VideoDoubleTapListener(
    private val bo: IMMessageBo,
    groupId: Long?,
    itemView: View
): MessageItemClickListener(groupId, itemView, bo), OnViewClickListener2 {
    override fun onClick(view: View) = super.onClick(view)
}
