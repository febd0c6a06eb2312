/*
 * Supplies link-message holders for the chat list, inflating the left or right layout according to
 * isLeft() and handing binding straight to ChatLinkViewHolder.bindData.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.wetoo.aichat.R

abstract class LinkChatItemBinder : BaseIMMessageAdapter<ChatLinkViewHolder>(){

    val leftLayoutRes: Int get() = R.layout.group_chat_item_link_left
    val rightLayoutRes: Int get() = R.layout.group_chat_item_link_right

    fun  getLayoutRes():Int{
        return if(isLeft()) leftLayoutRes else rightLayoutRes
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ChatQuoteViewHolder {
        return super.onCreateViewHolder(inflater, parent)
    }

    override fun bindContent(holder: ChatLinkViewHolder, item: IMMessageBo) {
        holder.bindData(item, isLeft(), 0)
    }

    override fun createContentHolder(inflater: LayoutInflater, parent: ViewGroup): ChatLinkViewHolder {
        // With attachToRoot false, the view receives parent's layout params but is not added to
        // parent here.
        return ChatLinkViewHolder(inflater.inflate(getLayoutRes(),parent,false))
    }

}
