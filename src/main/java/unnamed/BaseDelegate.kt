/*
 * Abstract image-message adapter: createContentHolder inflates the left or right image chat
 * layout, chosen by isLeft(), wraps it in a ChatImageViewHolder, and bindContent then passes each
 * message to that holder's bind.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup

import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.wetoo.aichat.R

abstract class BaseDelegate :BaseIMMessageAdapter<ChatImageViewHolder>(){

    override fun createContentHolder(inflater: LayoutInflater, parent: ViewGroup): ChatImageViewHolder {
        // Passing false keeps the view unattached so the parent list adds it itself, while parent
        // still supplies the layout params.
        val itemView = inflater.inflate(getLayoutResId(), parent, false)
        return ChatImageViewHolder(itemView)
    }

    override fun bindContent(holder: ChatImageViewHolder, item: IMMessageBo) {
        holder.bind(item)
    }

    fun getLayoutResId(): Int {
        // Subclasses decide the side only through isLeft(); both layout ids are fixed here.
        return if (isLeft()) getLeftLayoutResId() else getRightLayoutResId()
    }

    fun getRightLayoutResId(): Int {
        return R.layout.list_item_chat_image_right
    }

    fun getLeftLayoutResId(): Int {
        return R.layout.list_item_chat_image_left
    }
}
