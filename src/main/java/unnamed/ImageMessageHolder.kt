/*
 * Binds an image chat message to its view. The view is sized from the body's width and height,
 * then a thumbnail URL is built and loaded. The featured icon is shown or hidden, and a single tap
 * opens the image preview. Long-press and double-tap listeners are attached only when sharerUId is
 * 0.
 */
package unnamed

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.cyvaza.aichat.data.bo.im.IMMessageBodyBo
import com.cyvaza.aichat.ui.activity.common.ShowImageActivity
import com.cyvaza.common.widget.GestureImageView
import com.wetoo.aichat.R

class ImageMessageHolder(itemView: View) : ViewCacheHolder(itemView) {

    /**
     * The !! means the item layout must contain both ids, or construction throws a
     * NullPointerException.
     */
    private val imageView: GestureImageView = getView<GestureImageView>(R.id.image_view)!!
    private val featuredIcon: ImageView = getView<ImageView>(R.id.msgFeaturedIconIv)!!

    fun bind(entity: IMMessageBo, isCircleImg: Boolean, sharerUId: Int) {
        // With no body, the view's size and image are left unchanged.
        entity.getBody()?.let {
            setImageSize(it.width, it.height)
            loadImage(it, isCircleImg, it.width, it.height)
        }

        updateFeaturedIcon(entity)

        // 点击预览图片
        imageView.setSingleTabListener(ShowImageClickListener(entity))

        // Only a sharerUId of 0 gets long-press and double-tap handling.
        if (sharerUId == 0) {
            val groupId = entity.groupId

            // 长按处理
            imageView.setLongTabListener(LongPressListener(entity, groupId, itemView))

            // 双击处理
            imageView.setDoubleTabListener(DoubleTapListener(entity, groupId, itemView))
        }
    }

    private fun loadImage(bodyBo: IMMessageBodyBo, isCircleImg: Boolean, width: Int, height: Int) {
        // A null url becomes an empty string before the thumbnail URL is built from it and the
        // body's raw dimensions.
        ImageLoaderUtils.loadImageSimple(
            imageView,
            ImageThumbnail.buildThumbnailUrl(bodyBo.url.orEmpty(), width, height)
        )
    }

    private fun setImageSize(width: Int, height: Int) {
        // fitSize returns a pair in which index 0 is the width and index 1 is the height.
        val size = ImageSizeCalculator.fitSize(width, height)
        // New FrameLayout params replace any margins or gravity the view had before.
        val params = FrameLayout.LayoutParams(size[0], size[1])
        imageView.layoutParams = params
    }

    private fun updateFeaturedIcon(item: IMMessageBo) {
        val showFeaturedIcon = item.isFeatured()
        if (showFeaturedIcon) {
            featuredIcon.setVisible()
        } else {
            featuredIcon.setGone()
        }
    }

    /**
     * 点击事件
     */
    private class ShowImageClickListener(private val message: IMMessageBo) : OnViewClickListener2 {
        override fun onClick(view: View) {
            ShowImageActivity.showImageMessage(view.context, message)
        }
    }

    /**
     * 双击事件
     */
    private class DoubleTapListener(
        private val item: IMMessageBo,
        groupId: Long?,
        itemView: View
    ) : MessageItemClickListener(groupId, itemView, item), OnViewClickListener2 {
        /**
         * Delegates to MessageItemClickListener's onClick, so a double tap behaves like that
         * listener's click.
         */
        override fun onClick(view: View) = super.onClick(view)
    }

    /**
     * 长按事件
     */
    private class LongPressListener(
        private val item: IMMessageBo,
        groupId: Long?,
        itemView: View
    ) : GestureLongPressListener(groupId, itemView, item) {

    }
}
