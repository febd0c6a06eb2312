/*
 * Supplies image message content for BaseMessageFrameAdapter: createContent inflates
 * feature_msg_item_image into an ImageMessageViewHolder, and bindContent hands each IMMessageBo to
 * that holder's bindItem.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.wetoo.aichat.R

class ImageMessageProvider : BaseMessageFrameAdapter<ImageMessageViewHolder>() {

    override fun bindContent(vh: ImageMessageViewHolder, item: IMMessageBo) {

        vh.bindItem(item)
    }

    override fun createContent(inflater: LayoutInflater, parent: ViewGroup): ImageMessageViewHolder {

        // Passing false for attachToRoot makes inflate return the item view itself rather than
        // parent.
        return ImageMessageViewHolder(
            inflater.inflate(
                itemLayoutRes,
                parent,
                false
            )
        )
    }

    val itemLayoutRes: Int
        get() = R.layout.feature_msg_item_image
}
