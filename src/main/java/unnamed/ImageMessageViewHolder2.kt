/*
 * Binds an image message into a chat list item: it sizes the view, loads the picture, shows the
 * featured badge and sets up gestures. A pending local upload is shown from its file. Otherwise
 * the body URL is used, taken from the image cache when cached and from a thumbnail URL when not.
 * A tap goes to MessageNavigator with the position passed as keyMessageId. Long press and double
 * tap are attached only when that position is 0.
 */
package unnamed

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.cyvaza.aichat.data.bo.im.IMMessageBodyBo
import com.cyvaza.common.widget.GestureImageView
import com.wetoo.aichat.R

/**
 * 图片消息体
 */
class ImageMessageViewHolder2(itemView: View) : ViewCacheHolder(itemView) {

    val imageView: GestureImageView = getView<GestureImageView>(R.id.image_view)!!
    private val featuredIcon = getView<ImageView>(R.id.msgFeaturedIconIv)!!

    /**
     * 设置图片大小
     */
    fun setImageSize(imageWidth: Int, imageHeight: Int) {
        // calcImageSize yields width at index 0 and height at index 1; new layout params are set
        // so a recycled view drops its old size.
        val imageSize = calcImageSize(imageWidth, imageHeight)
        val imageLp = FrameLayout.LayoutParams(imageSize[0], imageSize[1])
        imageView.layoutParams = imageLp
    }

    fun bind(item: IMMessageBo, i: Int) {
        if (item.uploadFile != null) {
            val uploadBo = item.uploadFile!!

            // 设置大小
            setImageSize(uploadBo.width, uploadBo.height)

            // If the uploaded file is gone the body image is loaded instead, while the view keeps
            // the size taken from the upload.
            if (BitmapSaver.isFileExists(uploadBo.imagePath)) {
                ImageLoaderUtils.loadImageShow(imageView, "file://${uploadBo.imagePath}")
            } else if (item.getBody() != null) {
                item.getBody()?.let { bodyBo ->
                    loadImage(bodyBo, bodyBo.width, bodyBo.height)
                }
            }
        } else if (item.getBody() != null) {

            // 设置大小
            item.getBody()?.let {
                setImageSize(it.width, it.height)
            }

            item.getBody()?.let { bodyBo ->
                loadImage(bodyBo, bodyBo.width, bodyBo.height)
            }
        }

        // 是否精选消息
        updateFeaturedIcon(item)

        // 图片点击
        imageView.setSingleTabListener(object : OnViewClickListener2 {
            override fun onClick(view: View) {
                MessageNavigator.postChatImageAll(item.groupId, item.dialogKey, item, keyMessageId = i)
            }
        })

        if (i == 0) {
            imageView.setLongTabListener(object : GestureLongPressListener(item.groupId, itemView, item) {})

            imageView.setDoubleTabListener(object : MessageItemClickListener(item.groupId, itemView, item) {})
        }
    }

    private fun updateFeaturedIcon(bo: IMMessageBo) {
        if (bo.isFeatured()) {
            featuredIcon.visible()
        } else {
            featuredIcon.gone()
        }
    }

    private fun loadImage(imageBodyBo: IMMessageBodyBo, width: Int, height: Int) {
        var imageUrl = imageBodyBo.url ?: ""
        // Relative paths get a fixed host prefix, for example "/a.jpg" becomes the host followed
        // by "/a.jpg"; the check also lets https URLs through unchanged.
        if (!imageUrl.startsWith("http")) {
            imageUrl = "http://image-bucket.example$imageUrl"
        }
        // A fully downloaded copy on disk is preferred; otherwise a thumbnail URL sized to the
        // body's width and height is requested.
        if (ImageSaveHelper.isImageCached(imageUrl)) {
            val downloadPath = ImageSaveHelper.getDownloadPath(imageUrl)
            ImageLoaderUtils.loadImageShow(imageView, "file://$downloadPath")
        } else {
            ImageLoaderUtils.loadImageShow(imageView, ImageThumbnail.buildThumbnailUrl(imageUrl, width, height))
        }
    }

}
