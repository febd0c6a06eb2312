/*
 * Adapter item for shared-content messages that picks a left or right layout from isLeft(),
 * inflates it into a ChatMediaViewHolder and binds the message with that same side.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.wetoo.aichat.R

abstract class ChatShareItemBase : BaseIMMessageAdapter<ChatMediaViewHolder>() {
    /**
     * isLeft() is read both at inflate time and at bind time, so it must not change between them.
     */
    fun getLayoutRes(): Int {
        return if (isLeft()) {
            getLeftLayoutRes()
        } else {
            getRightLayoutRes()
        }
    }

    fun getLeftLayoutRes(): Int {
        return R.layout.list_item_chat_item_circle_share_left;
    }

    fun getRightLayoutRes(): Int {
        return R.layout.list_item_chat_item_circle_share_right;
    }

    override fun bindContent(holder: ChatMediaViewHolder, item: IMMessageBo) {
        holder.bind(item, isLeft())
    }


    override fun createContentHolder(inflater: LayoutInflater, parent: ViewGroup): ChatMediaViewHolder {
        return ChatMediaViewHolder(inflater.inflate(getLayoutRes(), parent, false))
    }
}
