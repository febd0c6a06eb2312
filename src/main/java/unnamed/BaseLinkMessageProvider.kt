/*
 * Supplies link-message content views for a chat list. createContentHolder inflates the left or
 * right link layout, chosen by isLeft(), into a ChatLinkViewHolder. bindContent passes the
 * message, the same side flag and getViewType() to the holder's bindData.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.wetoo.aichat.R

abstract class BaseLinkMessageProvider(viewType: Int) : ChatMessageAdapter2<ChatLinkViewHolder>(viewType) {

    fun getLeftLayoutRes() = R.layout.group_chat_item_link_left

    fun getRightLayoutRes() = R.layout.group_chat_item_link_right

    fun getLayoutResId() = if (isLeft()) getLeftLayoutRes() else getRightLayoutRes()

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): GroupMessageViewHolder {
        val holder = super.onCreateViewHolder(inflater, parent)
        return holder
    }

    override fun createContentHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ChatLinkViewHolder {
        val holder =
            ChatLinkViewHolder(inflater.inflate(getLayoutResId(), parent, false))
        return holder
    }

    override fun bindContent(
        holder: ChatLinkViewHolder,
        item: IMMessageBo
    ) {
        // isLeft() is read again here, so the holder's binding uses the same side that picked the
        // layout when the holder was created.
        holder.bindData(item, isLeft(), getViewType())
    }


}
