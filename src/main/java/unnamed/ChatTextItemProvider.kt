package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.wetoo.aichat.R

/**
 * 文本消息
 */
abstract class ChatTextItemProvider : BaseIMMessageAdapter<SubViewHolder>() {

    /**
     * isLeft() picks the left or right text layout, so both sides share one binding path.
     */
    fun getLayoutId(): Int {
        return if (isLeft()) leftLayoutId else rightLayoutId
    }

    /**
     * The side's layout already styles the bubble, so only the text is set here.
     */
    override fun bindContent(holder: SubViewHolder, item: IMMessageBo) {
        holder.getView<TextView>(R.id.chatText).text = item.getShowText()
    }

    override fun createContentHolder(inflater: LayoutInflater, parent: ViewGroup): SubViewHolder {
        // attachToRoot is false because the list attaches the item view itself.
        return SubViewHolder(inflater.inflate(getLayoutId(), parent, false))
    }

    @get:JvmName("contentLeftLayoutId")
    val leftLayoutId: Int
        get() = R.layout.list_item_chat_text_left

    @get:JvmName("contentRightLayoutId")
    val rightLayoutId: Int
        get() = R.layout.list_item_chat_text_right

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ChatQuoteViewHolder {
        // Only delegates to the base holder creation.
        return super.onCreateViewHolder(inflater, parent)
    }
}
