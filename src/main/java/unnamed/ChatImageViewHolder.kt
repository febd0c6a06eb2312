/*
 * Shows an image chat message inside a rounded container whose size comes from
 * ImageSizeCalculator.fitSize. bind sizes the container first, then loads the picture from the
 * local upload path if that file exists, and otherwise from the URL in the message body. It also
 * wires a quick click that opens the message in ShowImageActivity and a long click through
 * IMUtils.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import com.gcssloop.widget.RCRelativeLayout
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.cyvaza.aichat.data.bo.im.IMMessageBodyBo
import com.cyvaza.aichat.data.db.IMUtils
import com.cyvaza.aichat.ui.activity.common.ShowImageActivity
import com.wetoo.aichat.R

class ChatImageViewHolder(itemView: View) : ViewCacheHolder(itemView) {
    val imageView: ImageView = getView<ImageView>(R.id.image_view)!!
    @JvmField
    val imageContainer: RCRelativeLayout = getView<RCRelativeLayout>(R.id.image_view_container)!!

    /**
     * fitSize returns an array whose first two entries become the width and height of the
     * container, not of the ImageView itself.
     */
    fun applySize(width: Int, height: Int) {
        val size = ImageSizeCalculator.fitSize(width, height)
        Logger.debug("表情：（${width}, ${height}）-> (${size[0]}, ${size[1]})")
        imageContainer.layoutParams = imageContainer.layoutParams.apply {
            this.width = size[0]
            this.height = size[1]
        }
    }

    fun bind(item: IMMessageBo) {
        val uploadFile = item.uploadFile
        // With an upload file, its width and height set the size even when the picture comes from
        // the network. Without one, the body supplies both the size and the URL.
        uploadFile?.let {
            applySize(it.width, it.height)
            // 尝试先从本地开始加载图片
            if (FileUtils.isFileExists(it.imagePath)) {
                ImageLoader2.loadImageSimple(imageView, "file://${it.imagePath}")
            } else {
                // 加载网络图片
                item.getBody()?.let { body ->
                    showNetImage(body, body.width, body.height)
                }
            }
        } ?: item.getBody()?.let { body ->
            applySize(body.width, body.height)
            showNetImage(body, body.width, body.height)
        }


        // Listeners are set again on every bind, so a recycled holder acts on the message it
        // currently shows.
        imageView.setOnQuickClickListener {
            ShowImageActivity.showImageMessage(it.context, item)
        }
        IMUtils.bindIMMessageLongClick(imageView, item)
    }

    fun showNetImage(bo: IMMessageBodyBo, width: Int, height: Int) {
        val url = bo.url ?: ""
        Logger.debug("showNetImage: $url")
        ImageLoader2.loadImageSimple(
            imageView,
            url
        )
    }
}
