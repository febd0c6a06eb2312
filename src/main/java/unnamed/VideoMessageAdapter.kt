/*
 * A BaseMessageFrameAdapter whose content is the image row: it inflates the image layout and lets
 * ImageMessageViewHolder bind the video message just as it binds an image.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.wetoo.aichat.R

/**
 * Featured video messages: the frame with the video's cover, which opens the media viewer like an image.
 */
class VideoMessageAdapter : BaseMessageFrameAdapter<ImageMessageViewHolder>() {

    override fun createContent(inflater: LayoutInflater, parent: ViewGroup): ImageMessageViewHolder {
        return ImageMessageViewHolder(inflater.inflate(R.layout.feature_msg_item_image, parent, false))
    }

    override fun bindContent(holder: ImageMessageViewHolder, item: IMMessageBo) {
        holder.bindItem(item)
    }
}
