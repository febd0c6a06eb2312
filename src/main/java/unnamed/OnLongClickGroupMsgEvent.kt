/*
 * Bundles a long-pressed group message with its View, gId and popWindowShowModel.
 */
package unnamed

import android.view.View
import com.cyvaza.aichat.data.bo.im.IMMessageBo

data class OnLongClickGroupMsgEvent(
    val gId: Long,
    val view: View,
    val item: IMMessageBo,
    val popWindowShowModel: Int,
)
