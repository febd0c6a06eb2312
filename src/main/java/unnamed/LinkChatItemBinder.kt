package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.wetoo.aichat.R

abstract class LinkChatItemBinder : BaseIMMessageAdapter<SubViewHolder>(){

    val leftLayoutRes: Int get() = R.layout.list_item_chat_item_link_left
    val rightLayoutRes: Int get() = R.layout.list_item_chat_item_link_right

    /**
     * Picks the layout by the side reported by isLeft().
     */
    fun  getLayoutRes():Int{
        return if(isLeft()) leftLayoutRes else rightLayoutRes
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): IMMessageViewHolder {
        return super.createViewHolder(inflater, parent)
    }

    override fun bindContent(holder: SubViewHolder, item: IMMessageBo) {
        holder.bind(item, isLeft())
    }

    /**
     * Inflates without attaching to parent; the layout follows isLeft(), so one binder yields the
     * left or right link layout.
     */
    override fun createContentHolder(inflater: LayoutInflater, parent: ViewGroup): SubViewHolder {
        return SubViewHolder(inflater.inflate(getLayoutRes(),parent,false))
    }

}
