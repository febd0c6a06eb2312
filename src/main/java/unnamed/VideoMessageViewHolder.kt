/*
 * Binds a video message cell: it sizes the gesture layout, shows the duration, loads a thumbnail,
 * toggles the featured icon and attaches gesture listeners. Local upload data, when present, is
 * preferred over the message body for size and duration. The thumbnail comes from the local file
 * when it exists and otherwise from the body's image url.
 */
package unnamed

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.cyvaza.aichat.data.bo.im.IMMessageBodyBo
import com.cyvaza.common.widget.GestureFrameLayout
import com.wetoo.aichat.R

class VideoMessageViewHolder(itemView: View): ViewCacheHolder(itemView) {

    val gestureLayout: GestureFrameLayout = getView<GestureFrameLayout>(R.id.videoLayout)
    @JvmField
    val imageView: ImageView = getView<ImageView>(R.id.image_view)
    val playIcon: ImageView = getView<ImageView>(R.id.playIconIv)
    val durationText: TextView = getView<TextView>(R.id.videoDurationTv)
    val featuredIcon: ImageView = getView<ImageView>(R.id.msgFeaturedIconIv)

    fun setSize(width: Int, height: Int) {
        // The first two elements of calcImageSize's result are used as width and height. The cast
        // requires the layout's parent to supply FrameLayout params.
        val images = calcImageSize(width, height)
        gestureLayout.apply {
            val lp = layoutParams as FrameLayout.LayoutParams
            lp.width = images[0]
            lp.height = images[1]
            // Reassigning layoutParams is what makes the new size take effect.
            layoutParams = lp
        }
    }

    fun getImageView(): ImageView {
        return imageView
    }

    fun getDurationView(): TextView {
        return durationText
    }


    fun bind(item: IMMessageBo, sort: Int) {
        val uploadFile = item.uploadFile
        if (uploadFile != null) {
            setSize(uploadFile.width, uploadFile.height)
            getDurationView().text = formatDuration(uploadFile.time)
            // With an upload but no thumbnail file on disk, size and duration still come from the
            // upload while the image comes from the body.
            if (BitmapSaver.isFileExists(uploadFile.videoThumbPath)) {
                // 拼接文件路径
                val content = "file://" + uploadFile.videoThumbPath
                ImageLoaderUtils.loadImageSimple(getImageView(), content)
            } else {
                item.getBody()?.let {
                    loadImage(it)
                }
            }
        } else {
            item.getBody()?.let {
                setSize(it.width, it.height)
                getDurationView().text = formatDuration(it.time)
                loadImage(it)
            }
        }
        updateFeaturedIcon(item)

        // 点击事件
        gestureLayout.setSingleTabListener(VideoItemClickListener(item, sort))

        // 长按事件
        if (sort == 0) {
            gestureLayout.setLongTabListener(VideoLongPressListener(item, item.groupId, itemView))

            gestureLayout.setDoubleTabListener(VideoDoubleTapListener(item, item.groupId, itemView))
        }
    }

    fun updateFeaturedIcon(item: IMMessageBo) {
        if (item.isFeatured()) {
            featuredIcon.setVisible()
        } else {
            featuredIcon.setGone()
        }
    }

    fun loadImage(body: IMMessageBodyBo) {
        // A null urlImage becomes "". Anything starting with "http", https included, is loaded as
        // is; anything else is treated as a relative path and gets the fixed host prefix.
        val url = body.urlImage ?: ""
        if (url.startsWith("http")) {
            ImageLoaderUtils.loadImageSimple(imageView, url)
        } else {
            ImageLoaderUtils.loadImageSimple(imageView, "http://media-cdn.example" + url)
        }
    }

}
