/*
 * A parcelable image or video item for circle posts: the type code picks the display path, and the
 * optional width and height turn into aspect-ratio and size flags. Missing dimensions read as 0
 * through widthInt and heightInt. Those two values drive ratio, isLongImage, isLarge and
 * isLargeThenPhone. isAddWatermark combines the long-image check with the display path.
 */
package com.cyvaza.aichat.data.bo.common

import android.text.TextUtils
import android.os.Parcelable
import com.cyvaza.aichat.ui.activity.zone.widget.CircleMediaLayout
import kotlinx.parcelize.Parcelize
import unnamed.FileUtils
import unnamed.ScreenUtils

/**
 * 圈子媒体资源数据 bo
 */
@Parcelize
data class MediaDataBo(
        val type: Int,
        val modeType: Int?,
        val mediaSize: Long?,
        val sourcePath: String,
        val videoImagePath: String?,
        //标记是否是看用户头像
        val isLookAvatar: Boolean = false,
        //媒体资源显示大小
        var width: Int? = null,
        var height: Int? = null,
        //上传资源编号
        var uIdNum: String? = null,
) : Parcelable {

    val isImage: Boolean
        get() = type == 1

    val isVideo: Boolean
        get() = type == 2

    val mediaSizeText: String
        get() = if (mediaSize != null && mediaSize > 0) {
            FileUtils.getFormatSize(mediaSize.toDouble())
        } else {
            ""
        }

    val ratio: Float
        get() = if (widthInt != 0 && heightInt != 0) {
            // The ratio is height divided by width, so 300 wide by 900 high gives 3.0. A missing
            // or zero side falls back to 1.0, which avoids dividing by zero.
            heightInt / 1.0f / widthInt
        } else {
            1.0f
        }

    /**
     * 获得展示用的图片地址
     */
    fun getShowImagePath(): String {
        return if (type == 2) {
            // For a video the cover path is shown. A null cover becomes the text "null" rather
            // than an empty string.
            videoImagePath.toString()
        } else {
            sourcePath
        }
    }

    val widthInt: Int
        get() = width ?: 0

    val heightInt: Int
        get() = height ?: 0

    val isLongImage: Boolean
        get() {
            val maxLongImageRatio = CircleMediaLayout.aspectRatio
            // An image is long when the height-to-width ratio reaches the layout's aspect ratio.
            // Unknown sizes give 1.0.
            return ratio >= maxLongImageRatio
        }

    /**
     * 水印资源原始资源
     */
    fun hasOriginalImage(): Boolean {
        return modeType == 1
    }

    fun isAddWatermark(): Boolean {
        // Long images are ruled out before the path is checked.
        return if (isLongImage) {
            //长图不加水印
            false
        } else {
            //获取需要展示的路径
            val showImagePath = getShowImagePath()
            !TextUtils.isEmpty(showImagePath)
        }
    }

    /**
     * 因像素太大默认不显示直接跳转大图
     */
    fun isLarge(): Boolean {
        // Either side above 8000 counts, so 9000 by 100 is large.
        return widthInt > 8000 || heightInt > 8000
    }

    /**
     * 超过手机屏幕尺寸等比例压缩
     */
    fun isLargeThenPhone(): Boolean {
        // Only the longer side is compared with the screen size.
        return Math.max(widthInt, heightInt) > ScreenUtils.getScreenSize()
    }
}
