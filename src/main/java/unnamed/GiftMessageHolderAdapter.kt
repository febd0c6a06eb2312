/*
 * Supplies the gift-message content holder for a chat message adapter, choosing a left or right
 * layout from isLeft(). The same isLeft() value, with the view type, is passed to the holder when
 * binding.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.wetoo.aichat.R

abstract class GiftMessageHolderAdapter(noObserve: Int) :
    ChatMessageAdapter2<GiftMessageHolder2>(noObserve) {
    override fun createContentHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
    ): GiftMessageHolder2 {
        return GiftMessageHolder2(inflater.inflate(resolveLayoutId(), parent, false))
    }

    fun leftLayoutId(): Int {
        return R.layout.group_chat_item_give_gift_left
    }

    fun rightLayoutId(): Int {
        return R.layout.group_chat_item_give_gift_right
    }

    fun resolveLayoutId(): Int {
        // Chooses the left layout when isLeft() is true and the right layout otherwise.
        return if (isLeft()) leftLayoutId() else rightLayoutId()
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): GroupMessageViewHolder {
        // Adds no behaviour and only delegates to the parent.
        return super.onCreateViewHolder(inflater, parent)
    }

    override fun bindContent(holder: GiftMessageHolder2, item: IMMessageBo) {
        // Binding passes the same left/right flag that chose the layout, so the holder's view
        // matches the inflated side.
        holder.bind(item, isLeft(), getViewType())
    }
}
