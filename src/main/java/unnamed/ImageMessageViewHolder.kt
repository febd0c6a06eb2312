/*
 * Binds an image chat message to a GestureImageView. It picks the locally uploaded file or else
 * the message body's remote URL, sizes the view, loads the image, and wires a tap to full-screen
 * preview and a long press to GestureLongPressListener. bindItem drives this flow, and loadImage
 * turns a possibly relative body URL into a thumbnail URL.
 */
package unnamed

import android.view.View
import android.widget.FrameLayout
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.cyvaza.aichat.data.bo.im.IMMessageBodyBo
import com.cyvaza.common.widget.GestureImageView
import com.wetoo.aichat.R

/**
 * 图片消息ViewHolder
 */
class ImageMessageViewHolder(itemView: View) : CommonViewHolder(itemView) {

    /**
     * Looked up once per holder; the !! throws if the layout has no R.id.image_view.
     */
    val imageView: GestureImageView = getView<GestureImageView>(R.id.image_view)!!

    /**
     * 调整ImageView为默认尺寸
     */
    fun resizeImageView() {
        // Always 90 by 60 dp, whatever the image's own width and height.
        val layoutParams: FrameLayout.LayoutParams =
            FrameLayout.LayoutParams(
                ListUtils.dpToPx(90),
                ListUtils.dpToPx(60)
            )
        imageView.layoutParams = layoutParams
    }

    fun bindItem(item: IMMessageBo) {
        // The elvis branch runs whenever this let yields null: when uploadFile is null, or on the
        // remote path when getBody() returns null, in which case the second getBody() call is null
        // too.
        item.uploadFile?.let {
            resizeImageView()
            if (BitmapSaver.isLocalFile(it.imagePath)) {
                // 本地文件，直接加载显示
                imageView.loadImageShow("file://${it.imagePath}")
            } else {
                // 非本地文件，加载并显示缩略图
                item.getBody()?.let { body: IMMessageBodyBo ->
                    loadImage(body, body.width, body.height)
                }
            }
        }?:item.getBody()?.run {
            resizeImageView()
            loadImage(this, this.width, this.height)
        }

        // 点击预览全屏图
        imageView.singleTabListener = object : OnViewClickListener2 {
            override fun onClick(view: View) {
                MessageNavigator.postChatImageAll(
                    item.groupId,
                    item.dialogKey,
                    item,
                    1
                )
            }
        }

        // 长按事件
        imageView.longTabListener = object: GestureLongPressListener(item.groupId, itemView, item, 1) {}
    }

    /**
     * 使用图片缩略图
     */
    fun loadImage(bo: IMMessageBodyBo, imageWidth: Int, imageHeight: Int) {
        // A null url becomes an empty string and so ends up as the bare host.
        var imageUrl: String = bo.url ?: ""
        // Any URL starting with "http", including https, is used as it is; anything else is
        // treated as a path relative to the fixed host.
        if (!imageUrl.startsWith("http")) {
            imageUrl = "http://image-host.example" + imageUrl
        }
        // The thumbnail size comes from the width and height passed in, which bindItem takes from
        // the message body.
        imageView.loadImageShow(
            ImageThumbnail.buildThumbnailUrl(imageUrl, imageWidth, imageHeight)
        )
    }
}
