/*
 * createContentHolder inflates the left or right video layout according to isLeft(), and
 * bindContent hands the holder the item together with viewType.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.wetoo.aichat.R

/**
 * Video messages (msgType 3) in the group chat: left bubble for others, right for own.
 */
abstract class BaseStateItem(viewType: Int) : ChatMessageAdapter2<VideoMessageViewHolder>(viewType) {

    fun getLayoutRes(): Int {
        return if (isLeft()) R.layout.group_chat_item_video_left else R.layout.group_chat_item_video_right
    }

    override fun createContentHolder(inflater: LayoutInflater, parent: ViewGroup): VideoMessageViewHolder {
        return VideoMessageViewHolder(inflater.inflate(getLayoutRes(), parent, false))
    }

    override fun bindContent(viewHolder: VideoMessageViewHolder, item: IMMessageBo) {
        // The holder gets viewType here, not a side flag as in BaseAlternateItem.
        viewHolder.bind(item, viewType)
    }
}
