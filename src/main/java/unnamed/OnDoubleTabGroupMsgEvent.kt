/*
 * Immutable event payload holding gId, a View and an IMMessageBo item.
 */
package unnamed

import android.view.View
import com.cyvaza.aichat.data.bo.im.IMMessageBo

data class OnDoubleTabGroupMsgEvent(
    val gId: Long,
    val view: View,
    val item: IMMessageBo
)
