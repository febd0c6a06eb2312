/*
 * createContentHolder inflates the left or right layout according to isLeft(), and bindContent
 * passes that same side flag to the holder's bind.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.wetoo.aichat.R

/**
 * Random-icon messages (msgType 34) in the group chat: left bubble for others, right for own.
 */
abstract class BaseAlternateItem(viewType: Int) : ChatMessageAdapter2<RandIconViewHolder>(viewType) {

    fun getLayoutRes(): Int {
        return if (isLeft()) R.layout.group_chat_item_rand_icon_left else R.layout.group_chat_item_rand_icon_right
    }

    override fun createContentHolder(inflater: LayoutInflater, parent: ViewGroup): RandIconViewHolder {
        return RandIconViewHolder(inflater.inflate(getLayoutRes(), parent, false))
    }

    override fun bindContent(viewHolder: RandIconViewHolder, item: IMMessageBo) {
        // Unlike BaseStateItem, which passes viewType, this item tells the holder its side
        // directly.
        viewHolder.bind(item, isLeft())
    }
}
