/*
 * Text message adapter that chooses a left or right item layout from isLeft() and inflates it into
 * a TextMessageViewHolder in createContentHolder. When binding, it passes the same side flag to
 * the holder.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.wetoo.aichat.R

abstract class BaseTextMessageAdapter(viewType: Int) :
    ChatMessageAdapter2<TextMessageViewHolder>(viewType) {

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): GroupMessageViewHolder {

        return super.onCreateViewHolder(inflater, parent)
    }


    fun getLayoutRes(): Int {

        // bindContent reads isLeft() again, so the inflated side and the bound side agree only
        // while isLeft() gives the same answer.
        return if (isLeft()) {
            getLeftLayout()
        } else {
            getRightLayout()
        }
    }

    fun getLeftLayout() =
        R.layout.group_chat_item_unknow_text_left

    fun getRightLayout() =
        R.layout.group_chat_item_unknow_text_right

    override fun bindContent(holder: TextMessageViewHolder, item: IMMessageBo) {

        holder.bind(item, isLeft())
    }

    override fun createContentHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ) = TextMessageViewHolder(inflater.inflate(getLayoutRes(), parent, false))


}
