/*
 * Supplies the image-message content view for a chat list. It inflates the left or right image
 * item layout, chosen by isLeft(), into an ImageMessageViewHolder2. It then forwards each message,
 * together with this provider's viewType, to the holder's bind.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.wetoo.aichat.R

abstract class BaseImageMessageProvider(viewType: Int) : ChatMessageAdapter2<ImageMessageViewHolder2>(viewType) {

    fun getLeftLayoutRes() = R.layout.group_chat_item_image_left

    fun getRightLayoutRes() = R.layout.group_chat_item_image_right

    fun getLayoutResId() = if (isLeft()) getLeftLayoutRes() else getRightLayoutRes()

    override fun createContentHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ) =
        ImageMessageViewHolder2(inflater.inflate(getLayoutResId(), parent, false))

    override fun bindContent(
        holder: ImageMessageViewHolder2,
        item: IMMessageBo
    ) {
        holder.bind(item, viewType)
    }
}
