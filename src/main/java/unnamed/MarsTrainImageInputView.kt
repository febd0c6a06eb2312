/*
 * An image question card. Tapping add asks the host, through ImageAddCallback, to pick a photo.
 * The host uploads it and calls onImageUploaded, and the card then shows the local file and keeps
 * the url as its answer. Only the most recent upload is kept.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvaza.aichat.data.bo.im.ErrorCorrectionBo

/**
 * An image answer: "add image" asks the screen for a photo (ImageAddCallback); once uploaded it is
 * shown here and its url is the answer.
 */
class MarsTrainImageInputView(context: Context) : MarsTrainDialogView(context), MarsTrainImageUploadReceiver {

    interface ImageAddCallback {
        fun onImageAdd()
    }

    private var imageAddCallback: ImageAddCallback? = null
    private lateinit var imageView: ImageView
    /**
     * This stays null until an upload finishes, and a later upload replaces it.
     */
    private var imageUrl: String? = null

    fun setImageAddCallback(callback: ImageAddCallback) {
        imageAddCallback = callback
    }

    override fun createContentView(bo: ErrorCorrectionBo): View {
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        val add = TextView(context)
        add.text = "+ 添加图片"
        add.setPadding(0, 24, 0, 24)
        // Tapping add does nothing when no ImageAddCallback has been set.
        add.setOnClickListener { imageAddCallback?.onImageAdd() }
        root.addView(add)
        imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.visibility = View.GONE
        root.addView(imageView, LinearLayout.LayoutParams(360, 360))
        return root
    }

    /**
     * This must come after setData, because imageView is created in createContentView.
     */
    override fun onImageUploaded(filePath: String, url: String) {
        imageUrl = url
        imageView.visibility = View.VISIBLE
        ImageLoaderUtils.loadImage(imageView, filePath, 0)
    }

    /**
     * A null url returns null after the toast, and the base class then skips the submit callback.
     */
    override fun getContent(): String? {
        if (imageUrl == null) {
            toastTip("请添加图片")
        }
        return imageUrl
    }
}
