/*
 * Supplies the content area for group text messages on top of ChatMessageAdapter2.
 * createContentHolder inflates the left or right text layout, chosen by isLeft(), and wraps it in
 * a LinkMessageViewHolder. bindContent passes each message to that holder's bindMessage together
 * with the side and view type, so binding follows the same side that picked the layout.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.wetoo.aichat.R

abstract class GroupTextItemProvider(viewType: Int) : ChatMessageAdapter2<LinkMessageViewHolder>(viewType) {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): GroupMessageViewHolder {
        return super.onCreateViewHolder(inflater, parent)
    }

    /**
     * Evaluated at inflation time, so the holder keeps whichever side's layout isLeft() reported
     * then.
     */
    val contentLayoutId: Int
        get() = if (isLeft()) {
            leftLayoutId
        } else {
            rightLayoutId
        }

    override fun bindContent(holder: LinkMessageViewHolder, item: IMMessageBo) {
        holder.bindMessage(item, isLeft(), getViewType())
    }

    override fun createContentHolder(inflater: LayoutInflater, container: ViewGroup): LinkMessageViewHolder {
        val view = inflater.inflate(contentLayoutId, container, false)
        return LinkMessageViewHolder(view)
    }

    /**
     * Explicit JVM names replace the default getters getLeftLayoutId and getRightLayoutId.
     */
    @get:JvmName("contentLeftLayoutId")
    val leftLayoutId: Int
        get() = R.layout.group_chat_item_text_left

    @get:JvmName("contentRightLayoutId")
    val rightLayoutId: Int
        get() = R.layout.group_chat_item_text_right
}
