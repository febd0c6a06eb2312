/*
 * Supplies text message rows for the chat list, aligned left or right. The side reported by isLeft
 * picks which layout is inflated into a SubViewHolder. Binding hands the message and that same
 * side flag to the holder.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.wetoo.aichat.R

/**
 * 文本消息
 */
abstract class ChatTextItemProvider : BaseIMMessageAdapter<SubViewHolder>() {

    fun getLayoutId(): Int {
        // isLeft is read on each call, so the layout follows whichever side is reported when the
        // holder is created.
        return if (isLeft()) leftLayoutId else rightLayoutId
    }

    override fun bindContent(holder: SubViewHolder, item: IMMessageBo) {
        val isLeft = isLeft()
        holder.bindContent(item, isLeft)
    }

    override fun createContentHolder(inflater: LayoutInflater, parent: ViewGroup): SubViewHolder {
        return SubViewHolder(inflater.inflate(getLayoutId(), parent, false))
    }

    /**
     * Exposed to Java as contentLeftLayoutId rather than getLeftLayoutId; the right-side property
     * is renamed the same way.
     */
    @get:JvmName("contentLeftLayoutId")
    val leftLayoutId: Int
        get() = R.layout.list_item_chat_text_left

    @get:JvmName("contentRightLayoutId")
    val rightLayoutId: Int
        get() = R.layout.list_item_chat_text_right

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ChatQuoteViewHolder {
        return super.onCreateViewHolder(inflater, parent)
    }
}
