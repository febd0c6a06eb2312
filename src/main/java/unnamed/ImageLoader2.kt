/*
 * Loads images into ImageViews, mostly through one process-wide Coil ImageLoader and in a few
 * variants through Glide. Each public Coil variant picks its placeholder and error drawables, and
 * sometimes the scale type, then calls loadImage. loadImage sends local file paths to Coil as File
 * objects and everything else through toFullImageUrl. getImageLoader builds the shared loader on
 * first use with ImageDecoder, video-frame and APNG support plus an OkHttp disk cache.
 * resolveContext swaps a destroyed Activity for the global context before either library is asked
 * to load.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.ImageView
import coil.ComponentRegistry
import coil.ImageLoader
import coil.decode.ImageDecoderDecoder
import coil.decode.VideoFrameDecoder
import coil.fetch.VideoFrameFileFetcher
import coil.fetch.VideoFrameUriFetcher
import coil.request.ImageRequest
import coil.transform.BlurTransformation
import coil.util.CoilUtils
import com.bumptech.glide.Glide
import com.cyvaza.common.GlobalContext
import com.cyvaza.aichat.data.bo.mars.MarsInfoBo
import com.cyvaza.common.utils.decode.ApngDecoder
import com.wetoo.aichat.R
import java.io.File
import okhttp3.OkHttpClient

// 图片加载封装，基于Coil

private var imageLoader: ImageLoader? = null

/**
 * 默认加载的目标View为ImageView
 * 其他类型的View 需要重写扩展方法
 *
 * @param data             图片路径
 *
 * @param placeholder      占位图
 * @param fallback         加载失败占位图
 * @param builder          自定义方法
 */
private fun ImageView.loadImage(
    data: String?,
    placeholder: Int = 0,
    fallback: Int = 0,
    builder: (ImageRequest.Builder.() -> Unit)? = null
) {
    if (scaleType != ImageView.ScaleType.CENTER_CROP) {
        Logger.log("ImageView origin scaleType: $scaleType --> $data")
    }
    if (scaleType == null) {
        scaleType = ImageView.ScaleType.CENTER_CROP
    }
    // Paths accepted by BitmapSaver.isLocalFile are wrapped in File so that the File fetchers
    // registered in getImageLoader, including VideoFrameFileFetcher, can read them; data!! throws
    // if a null path ever passes that check.
    if (BitmapSaver.isLocalFile(data)) {
        val file = File(data!!)
        val loader = getImageLoader(resolveContext(this))
        // Coil shows error for a failed load and fallback for null data, so the fallback parameter
        // becomes the error drawable, while null data shows the placeholder; the builder gets the
        // view's own context, not the resolved one.
        val b2 = ImageRequest.Builder(context)
            .data(file)
            .target(this)
            .allowHardware(false)
            .placeholder(placeholder)
            .error(fallback)
            .fallback(placeholder)
            .crossfade(true)
        // The caller's builder runs after the defaults above, so anything it sets replaces them.
        builder?.invoke(b2)
        loader.enqueue(b2.build())
    } else {
        val imgUrl = data.toFullImageUrl()
        val loader = getImageLoader(resolveContext(this))
        val b2 = ImageRequest.Builder(context)
            .data(imgUrl)
            .target(this)
            .allowHardware(false)
            .placeholder(placeholder)
            .error(fallback)
            .fallback(placeholder)
            .crossfade(true)
        builder?.invoke(b2)
        loader.enqueue(b2.build())
    }
}

/**
 * One loader is shared by the whole process. Only the first call's application context is used,
 * and later contexts are ignored.
 */
fun getImageLoader(context: Context): ImageLoader {
    if (imageLoader == null) {
        // Only the application context is kept, so the process-wide loader never holds on to an
        // Activity.
        val context = context.applicationContext
        val newBuilder = ImageLoader.Builder(context)
        val componentBuilder = ComponentRegistry.Builder()
        // ImageDecoderDecoder needs API 28; older devices use coil's built-in BitmapFactoryDecoder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            componentBuilder.add(ImageDecoderDecoder(context))
        }
        // Registered for both File and Uri data, so video files and video URIs decode to a frame
        // through VideoFrameDecoder.
        componentBuilder.add(VideoFrameFileFetcher(context), File::class.java)
        componentBuilder.add(VideoFrameUriFetcher(context), Uri::class.java)
        componentBuilder.add(VideoFrameDecoder(context))
        componentBuilder.add(ApngDecoder(context))
        // Coil's default disk cache is attached to the OkHttp client, so network responses are
        // cached on disk between requests.
        imageLoader = newBuilder.componentRegistry(
            componentBuilder.build()
        ).okHttpClient(
            OkHttpClient.Builder()
                .cache(CoilUtils.createDefaultCache(context))
                .build()
        ).build()
    }
    return imageLoader!!
}

private fun resolveContext(view: View): Context {
    val context = view.context
    // A view still bound to a destroyed Activity gets GlobalContext instead, since Glide.with
    // rejects destroyed Activities; a live Activity or any other context is returned unchanged.
    return if (context is Activity && context.isDestroyed) {
        GlobalContext.getContext()
    } else {
        context
    }
}

/**
 * 加载头像
 * @param data             图片路径
 *
 * @param placeholder      占位图
 * @param fallback         加载失败占位
 */
fun ImageView.loadAvatar(
    data: String?,
    /**
     * 占位图
     */
    placeholder: Int = R.drawable.ic_default_avatar_blue,
    fallback: Int = R.drawable.ic_default_avatar_blue,
    builder: (ImageRequest.Builder.() -> Unit)? = null
) {
    loadImage(data, placeholder, fallback, builder)
}

/**
 * 加载群头像
 * @param data             图片路径
 * @param builder          自定义方法
 */
fun ImageView.loadGroupAvatar(data: String?, builder: (ImageRequest.Builder.() -> Unit)? = null) {
    loadImage(
        data,
        R.drawable.group_default_avatar_ic,
        R.drawable.group_default_avatar_ic,
        builder
    )
}

/**
 * Glide applies the center crop as a transformation rather than through the view's scaleType, and
 * the group icon serves as both placeholder and error.
 */
fun ImageView.loadAvatarSimple(data: String?) {
    Glide.with(resolveContext(this))
        .load(data.toFullImageUrl())
        .centerCrop()
        .placeholder(R.drawable.group_default_avatar_ic)
        .error(R.drawable.group_default_avatar_ic)
        .into(this)
}

/**
 * 加载图片填充模式
 *
 * @param data               图片路径
 * @param placeholder        占位
 * @param errora             失败占位
 * @param scaleType          填充模式
 * @param builder            自定义方法
 */
fun ImageView.loadImageWithScale(
    data: String?,
    placeholder: Int = 0,
    errora: Int = R.drawable.ic_image_error_400,
    scaleType: ImageView.ScaleType? = ImageView.ScaleType.CENTER_CROP,
    builder: (ImageRequest.Builder.() -> Unit)? = null
) {
    // A null scaleType leaves the view's current scale type as it is.
    if (scaleType != null) {
        this.scaleType = scaleType
    }
    loadImage(data, placeholder, errora, builder)
}

/**
 * 加载图片原图
 *
 * @param data             图片路径
 * @param placeholder      占位图
 * @param fallback         加载失败占位图
 * @param builder          自定义方法
 */
fun ImageView.loadImageSimple(
    data: String?,
    placeholder: Int = 0,
    fallback: Int = R.drawable.ic_image_error_400,
    builder: (ImageRequest.Builder.() -> Unit)? = null
) {
    loadImage(data, placeholder, fallback, builder)
}

/**
 * 加载图片模糊图
 *
 * @param data             图片路径
 * @param placeholder      占位图
 * @param fallback         加载失败占位图
 */
fun ImageView.loadBlurred(
    data: String?,
    placeholder: Int = R.color.transparent,
    fallback: Int = R.color.transparent
) {
    val context = resolveContext(this)
    val imgUrl = data.toFullImageUrl()
    val loader = getImageLoader(context)
    // Unlike loadImage, this does not detect local paths and accepts no builder. The radius-24
    // blur uses the resolved context, while the request builder uses the view's own context.
    val b2 = ImageRequest.Builder(this.context)
        .data(imgUrl)
        .target(this)
        .allowHardware(false)
        .placeholder(placeholder)
        .error(fallback)
        .fallback(placeholder)
        .crossfade(true)
        .transformations(BlurTransformation(context, 24f))
    loader.enqueue(b2.build())
}

/**
 * 加载Url图片Url
 *
 * @param urlStr           图片路径
 * @param placeholder      占位图
 * @param fallback         加载失败占位图
 */
fun ImageView.loadCenterCrop(
    urlStr: String?,
    placeholder: Int = 0,
    fallback: Int = 0
) {
    Glide.with(resolveContext(this))
        .load(urlStr.toFullImageUrl())
        .centerCrop()
        .placeholder(placeholder)
        .error(fallback)
        .into(this)
}

fun ImageView.loadImageShow(
    data: String?,
    builder: (ImageRequest.Builder.() -> Unit)? = null
) {
    Logger.log("loadImageShow: $data")
    loadImage(
        data, 0, R.drawable.ic_image_error_400, builder
    )
}

/**
 * 加载用户头像
 * @param marsInfoBo  用户信息
 * @param builder         自定义方法
 */
fun ImageView.loadUserAvatar(
    marsInfoBo: MarsInfoBo?,
    builder: (ImageRequest.Builder.() -> Unit)? = null
) {
    loadImage(
        marsInfoBo?.avatarUrl,
        R.drawable.ic_default_avatar_blue,
        R.drawable.ic_default_avatar_blue,
        builder
    )
}

fun ImageView.loadUserAvatarSimple(marsInfoBo: MarsInfoBo?) {
    // Same as loadUserAvatar but through Glide with center crop; a null marsInfoBo passes null to
    // toFullImageUrl.
    Glide.with(resolveContext(this))
        .load(marsInfoBo?.avatarUrl.toFullImageUrl())
        .centerCrop()
        .placeholder(R.drawable.ic_default_avatar_blue)
        .error(R.drawable.ic_default_avatar_blue)
        .into(this)
}
