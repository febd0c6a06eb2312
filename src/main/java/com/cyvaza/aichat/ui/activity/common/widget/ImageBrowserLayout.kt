/*
 * Shows one media item using two stacked views: a plain image view loaded through coil with a
 * watermark transformation, and a zoomable subsampling view for local files, cached originals and
 * long images. showImage is the entry point. It picks the route from the path's prefix and ".gif"
 * suffix, whether the image is cached, whether an original exists and the long-image flag. A
 * progress bar covers each load. A long press opens a one-item save menu for http paths. After a
 * long image loads in the zoomable view, a delayed runnable on a Handler rescales it.
 */
package com.cyvaza.aichat.ui.activity.common.widget

import android.content.Context
import android.graphics.PointF
import android.os.Handler
import android.util.AttributeSet
import android.widget.FrameLayout
import coil.load
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.cyvaza.aichat.data.bo.common.MediaDataBo
import com.cyvaza.xuecheng.common.dialog.CommonListMoreDialog
import com.wetoo.aichat.R
import kotlinx.android.synthetic.main.image_browser_layout.view.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import unnamed.FileUtils
import unnamed.ImageSaveHelper
import unnamed.toFullImageUrl
import unnamed.WatermarkTransformation
import unnamed.Logger
import unnamed.ImageThumbnail
import unnamed.ToastUtils
import unnamed.WatermarkUtils
import unnamed.getImageLoader
import unnamed.loadImageShow
import unnamed.setGone
import unnamed.setInvisible
import unnamed.setOnQuickClickListener
import unnamed.setVisible

class ImageBrowserLayout(context: Context, attributeSet: AttributeSet?) : FrameLayout(context, attributeSet) {
    init {
        // Inflates the layout into this FrameLayout, so progressBar2, showImageView,
        // subsamplingScaleImageView and lookOriginalImageTv are reachable as synthetic properties
        // from then on.
        inflate(context, R.layout.image_browser_layout, this)
    }

    /**
     * Downloads on a Main-dispatcher coroutine, watermarks the file, then shows it in the zoomable
     * view; if no file exists at the returned path, a toast is shown instead.
     */
    fun downloadFileAndShow(bo: MediaDataBo, url: String) {
        GlobalScope.launch(Dispatchers.Main) {
            progressBar2.setVisible()

            val path = ImageSaveHelper.downloadImage(url)

            progressBar2.setGone()

            if (FileUtils.isFileExists(path)) {
                // The downloaded file is watermarked with bo.uIdNum before it is displayed.
                val watermarkedPath = WatermarkUtils.addWatermarkToFile(path, bo.uIdNum)

                loadSubsamplingImage(bo, watermarkedPath!!)

            } else {
                ToastUtils.showToast(context, "下载原图失败")
            }
        }
    }

    fun downloadGifFileAndShow(url: String) {
        if (url.startsWith("file:")) {
            showImageView.loadImageShow(url)
            return
        }

        GlobalScope.launch(Dispatchers.Main) {
            progressBar2.setVisible()

            val path = ImageSaveHelper.downloadImage(url)

            progressBar2.setGone()
            showImageView.loadImageShow("file://$path")
        }
    }

    /**
     * Hides the zoomable view so only the coil-loaded image view shows. Because uIdNum goes
     * through toString(), a null value reaches the watermark as the text "null".
     */
    fun loadImageNormal(bo: MediaDataBo, uIdNum: String?, url: String) {
        Logger.d("loadImageNormal: $url")
        progressBar2.setVisible()
        subsamplingScaleImageView.setInvisible()

        showImageView.load(url, getImageLoader(showImageView.context)) {
            transformations(WatermarkTransformation(uIdNum.toString()))
            // With a custom target, coil hands the drawable to these callbacks, which set it on
            // the view themselves: the result on success, the error drawable on failure.
            target(onStart = {
                progressBar2.setVisible()

            }, onError = {
                progressBar2.setGone()
                showImageView.setImageResource(R.drawable.ic_image_error_400)

            }, onSuccess = { result ->
                progressBar2.setGone()
                showImageView.setImageDrawable(result)
            })
        }

        showImageView.setOnLongClickListener {
            showMoreDialog(bo)
            true
        }
    }

    /**
     * The listener is registered before setImage so onReady and onImageLoaded are not missed.
     * maxScale starts at 2.0 here, and fitLongImage may raise it.
     */
    fun loadSubsamplingImage(bo: MediaDataBo, url: String) {
        Logger.d("loadImageWidthSubsamplingScaleImageView: $url --- longImage: ${bo.isLongImage}")
        val source = ImageSource.uri(url)

        subsamplingScaleImageView.setVisible()

        subsamplingScaleImageView.maxScale = 2.0f
        subsamplingScaleImageView.orientation = SubsamplingScaleImageView.ORIENTATION_USE_EXIF
        subsamplingScaleImageView.setOnImageEventListener(ImageEventListener(bo, this))
        subsamplingScaleImageView.setImage(source)

        subsamplingScaleImageView.setOnLongClickListener {
            showMoreDialog(bo)
            true
        }
    }

    fun showMoreDialog(bo: MediaDataBo) {
        // Only paths starting with "http" get the menu; local or empty paths return without
        // showing a dialog.
        val url = bo.getShowImagePath().toFullImageUrl()
        if (!url.startsWith("http")) {
            return
        }

        val data = mutableListOf<CommonListMoreDialog.ListItem>()
        data.add(
            createMenuItem("保存图片") {
                saveImage(url, bo.isAddWatermark(), bo.uIdNum)
                it.dismiss()
            }
        )
        CommonListMoreDialog(
            this@ImageBrowserLayout.context,
            data,
            R.color.colorD8D8D8,
        ).showDefaultStyle()
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the view, so the
     * posted rescale runs on that thread.
     */
    private val handler = Handler()
    private val scaleRunnable = Runnable { fitLongImage() }

    // Scales a long image to fill the view width, centred horizontally at the top edge
    private fun fitLongImage() {
        val width: Int = subsamplingScaleImageView.width
        val height: Int = subsamplingScaleImageView.height
        val paddingV = subsamplingScaleImageView.paddingBottom + subsamplingScaleImageView.paddingTop
        val paddingH = subsamplingScaleImageView.paddingLeft + subsamplingScaleImageView.paddingRight

        // The source image size is only reachable through reflection
        val imageWidth: Number = subsamplingScaleImageView.sWidth
        val imageHeight: Number = subsamplingScaleImageView.sHeight
        val iw = imageWidth.toInt()
        val ih = imageHeight.toInt()
        Logger.d("image size($iw, $ih)")

        // Example: a 1080 px wide view with no padding and a 360 px wide image gives wScale 3.0.
        // That exceeds maxScale 2.0, so maxScale becomes 4.5 and the requested scale stays within
        // the view's maximum. A 720 px image gives 1.5, and maxScale is left as it is.
        val wScale = (width - paddingH) / iw.toFloat()
        val hScale = (height - paddingV) / ih.toFloat()
        val maxScale = subsamplingScaleImageView.maxScale

        Logger.d("maxScale: $maxScale wScale: $wScale hScale: $hScale")

        if (maxScale < wScale) {
            subsamplingScaleImageView.maxScale = wScale * 1.5f
        }

        val offset = PointF(width / 2f, 0f)
        subsamplingScaleImageView.setScaleAndCenter(wScale, offset)
    }

    /**
     * Bridges the zoomable view's events back to the layout. The error and preview callbacks do
     * nothing.
     */
    class ImageEventListener(private val bo: MediaDataBo, private val layout: ImageBrowserLayout) :
        SubsamplingScaleImageView.OnImageEventListener {
        /**
         * Once the zoomable view can draw, the progress bar and the plain image view are hidden so
         * only the zoomable view shows.
         */
        override fun onReady() {
            layout.progressBar2.setGone()
            layout.showImageView.setInvisible()
        }

        override fun onImageLoaded() {
            if (bo.isLongImage) {
                Logger.d("long image")
                // The rescale runs 50 ms after load rather than inline.
                layout.handler.postDelayed(layout.scaleRunnable, 50)
            }
        }

        override fun onPreviewLoadError(e: Exception?) {
        }

        override fun onImageLoadError(e: Exception?) {
        }

        override fun onTileLoadError(e: Exception?) {
        }

        override fun onPreviewReleased() {
        }
    }

    fun saveImage(url: String, isAddWatermark: Boolean, defaultOrderId: String?) {
        Logger.d("saveImage url: $url")
        ImageSaveHelper.saveImage(url, isAddWatermark, defaultOrderId)
    }

    fun createMenuItem(text: String, onClick: (CommonListMoreDialog) -> Unit): CommonListMoreDialog.ListItem {
        // Every menu item uses the same colour resource and a text size of 17.
        return CommonListMoreDialog.createItem(text, R.color.color_gray_100, 17f, onClick)
    }

    /**
     * Routing: empty path → coil. Any ".gif" → gif download. Cached http → local download path in
     * the zoomable view. Uncached http with an original → coil thumbnail plus the view-original
     * button. Uncached long image → full download. Other uncached http → coil. Non-http → zoomable
     * view directly.
     */
    fun showImage(bo: MediaDataBo) {
        val mediaPath = bo.getShowImagePath().toFullImageUrl()
        Logger.i("mediaPath = $mediaPath --> 是否有缓存：${ImageSaveHelper.isImageCached(mediaPath)}")
        Logger.d("showImage: (${bo.widthInt}, ${bo.heightInt})")

        // The view-original button shows only when an original exists, the path is http and it is
        // not yet cached.
        if (bo.hasOriginalImage()) {
            if (mediaPath.startsWith("http")) {
                if (ImageSaveHelper.isImageCached(mediaPath)) {
                    lookOriginalImageTv.setGone()
                } else {
                    lookOriginalImageTv.setVisible()
                }
            } else {
                lookOriginalImageTv.setGone()
            }
        } else {
            lookOriginalImageTv.setGone()
        }

        // Text and click handler are set even when the button is hidden. Tapping it hides the
        // button and downloads the full image into the zoomable view.
        lookOriginalImageTv.text = "查看原图（${bo.mediaSizeText}）"
        lookOriginalImageTv.setOnQuickClickListener {
            lookOriginalImageTv.setGone()
            downloadFileAndShow(bo, mediaPath)
        }

        if (mediaPath.isEmpty()) {
            loadImageNormal(bo, bo.uIdNum, mediaPath)
            return
        }

        // The gif check comes before the http check, so remote and local gifs both bypass the
        // zoomable view.
        if (mediaPath.endsWith(".gif")) {
            subsamplingScaleImageView.setInvisible()
            downloadGifFileAndShow(mediaPath)
            showImageView.setOnLongClickListener {
                showMoreDialog(bo)
                true
            }
            return
        }

        if (mediaPath.startsWith("http")) {
            if (ImageSaveHelper.isImageCached(mediaPath)) {
                loadSubsamplingImage(bo, ImageSaveHelper.getDownloadPath(mediaPath))
                return
            }

            if (bo.hasOriginalImage()) {
                val thumbnail = ImageThumbnail.buildDefaultThumbnailUrl(mediaPath)
                loadImageNormal(bo, bo.uIdNum, thumbnail)

            } else if (bo.isLongImage) {
                downloadFileAndShow(bo, mediaPath)

            } else {
                loadImageNormal(bo, bo.uIdNum, mediaPath)
            }
        } else {
            loadSubsamplingImage(bo, mediaPath)
        }
    }
}
