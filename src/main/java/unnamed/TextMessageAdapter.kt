/*
 * Supplies text-message content to the shared message frame: createContent inflates
 * feature_msg_item_text into a GroupTextMessageViewHolder, and bindContent passes each message to
 * its bindMessage.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.wetoo.aichat.R

class TextMessageAdapter : BaseMessageFrameAdapter<GroupTextMessageViewHolder>() {
    fun layoutId() = R.layout.feature_msg_item_text

    override fun createContent(inflater: LayoutInflater, parent: ViewGroup): GroupTextMessageViewHolder {
        return GroupTextMessageViewHolder(inflater.inflate(layoutId(), parent, false))
    }

    /**
     * Only delegates, so the outer holder comes from the base class.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ChatMessageViewHolder {
        return super.onCreateViewHolder(inflater, parent)
    }

    override fun bindContent(holder: GroupTextMessageViewHolder, item: IMMessageBo) {
        holder.bindMessage(item)
    }
}
