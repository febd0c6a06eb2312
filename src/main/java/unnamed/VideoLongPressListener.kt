package unnamed

import android.view.View
import com.cyvaza.aichat.data.bo.im.IMMessageBo

/**
 * 长按事件
 */
class VideoLongPressListener(
    private val bo: IMMessageBo,
    groupId: Long?,
    itemView: View
): GestureLongPressListener(groupId, itemView, bo)
