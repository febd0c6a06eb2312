/*
 * Exposes the ImageView extension loaders as static methods that take the view first, so Java can
 * call ImageLoaderUtils.loadX(view, ...). Each method only forwards to its extension.
 */
package unnamed

import android.content.Context
import android.widget.ImageView
import coil.ImageLoader
import com.cyvaza.aichat.data.bo.mars.MarsInfoBo
import com.wetoo.aichat.R

/**
 * The image loading of ImageLoader2.kt for callers that pass the view as an argument.
 */
object ImageLoaderUtils {
    @JvmStatic
    fun getImageLoader(context: Context): ImageLoader = unnamed.getImageLoader(context)

    @JvmStatic
    @JvmOverloads
    fun loadImageSimple(view: ImageView, data: String?, placeholder: Int = 0, fallback: Int = R.drawable.ic_image_error_400) =
        view.loadImageSimple(data, placeholder, fallback)

    @JvmStatic
    @JvmOverloads
    fun loadImageSimpleDefault(view: ImageView, data: String?, placeholder: Int = 0) = view.loadImageSimple(data, placeholder)

    @JvmStatic
    fun loadWithPlaceholder(view: ImageView, data: String?, placeholder: Int, fallback: Int) =
        view.loadImageSimple(data, placeholder, fallback)

    @JvmStatic
    fun loadImage(view: ImageView, data: String?, placeholder: Int) = view.loadImageSimple(data, placeholder)

    @JvmStatic
    fun loadImageShow(view: ImageView, data: String?) = view.loadImageShow(data)

    @JvmStatic
    fun loadAvatar(view: ImageView, data: String?) = view.loadAvatar(data)

    @JvmStatic
    fun loadUserAvatar(view: ImageView, marsInfoBo: MarsInfoBo?) = view.loadUserAvatar(marsInfoBo)

    @JvmStatic
    fun loadGroupAvatar(view: ImageView, data: String?) = view.loadGroupAvatar(data)

    @JvmStatic
    fun loadCenterCrop(view: ImageView, data: String?) = view.loadCenterCrop(data)

    @JvmStatic
    fun loadBlurred(view: ImageView, data: String?) = view.loadBlurred(data)
}
