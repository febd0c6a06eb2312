/*
 * Message adapter item that inflates the left or right beg-like text layout according to isLeft,
 * and binds each message by handing it to ChatTextViewHolder.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.wetoo.aichat.R

abstract class BegLikeItemProvider: BaseIMMessageAdapter<ChatTextViewHolder>() {

    /**
     * This only delegates to the base class while declaring ChatQuoteViewHolder as the return
     * type.
     */
    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ChatQuoteViewHolder {
        return super.onCreateViewHolder(inflater, parent)
    }

    /**
     * This is evaluated on each createContentHolder call, so the chosen side follows isLeft at
     * inflation time.
     */
    val layoutId: Int
        get() = if (isLeft()) leftLayoutId else rightLayoutId

    override fun bindContent(
        holder: ChatTextViewHolder,
        item: IMMessageBo
    ) {
        holder.bind(item)
    }

    override fun createContentHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ChatTextViewHolder {
        val view = inflater.inflate(layoutId, parent, false)
        return ChatTextViewHolder(view)
    }

    /**
     * The JvmName sets the JVM getter name to contentLeftLayoutId, and likewise
     * contentRightLayoutId below.
     */
    @get:JvmName("contentLeftLayoutId")
    val leftLayoutId: Int
        get() = R.layout.list_item_chat_beg_like_left

    @get:JvmName("contentRightLayoutId")
    val rightLayoutId: Int
        get() = R.layout.list_item_chat_beg_like_right
}
