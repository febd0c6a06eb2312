/*
 * Binds chat messages in a multi-type list by wrapping each message's own content in a shared left
 * or right frame. onCreateViewHolder inflates the frame that isLeft selects, finds its
 * contentLayout and lets the subclass build a content holder inside it; a ChatQuoteViewHolder
 * keeps both. On bind, the frame holder receives the message first, then bindContent fills the
 * subclass's holder.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.drakeet.multitype.ItemViewBinder
import com.wetoo.aichat.R

abstract class BaseIMMessageAdapter<SubViewHolder : ViewCacheHolder> : ItemViewBinder<IMMessageBo, ChatQuoteViewHolder>() {
    open fun getLeftLayoutId(): Int {
        return R.layout.list_item_chat_left_frame
    }

    open fun getRightLayoutId(): Int {
        return R.layout.list_item_chat_right_frame
    }

    abstract fun isLeft(): Boolean

    fun getItemLayoutId(): Int {
        return if (isLeft()) {
            getLeftLayoutId()
        } else {
            getRightLayoutId()
        }
    }

    abstract fun bindContent(dataHolder: SubViewHolder, item: IMMessageBo)

    abstract fun createContentHolder(inflater: LayoutInflater, parent: ViewGroup): SubViewHolder

    override fun onBindViewHolder(holder: ChatQuoteViewHolder, item: IMMessageBo) {
        holder.bindData(item)
        // This cast is unchecked; it holds because the content holder always comes from this
        // adapter's createContentHolder.
        bindContent(holder.contentHolder as SubViewHolder, item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ChatQuoteViewHolder {
        val itemView = inflater.inflate(getItemLayoutId(), parent, false)
        val contentLayout = itemView.findViewById<FrameLayout>(R.id.contentLayout)
        val contentHolder = createContentHolder(inflater, contentLayout)
        return ChatQuoteViewHolder(itemView, contentHolder)
    }
}
