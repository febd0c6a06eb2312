/*
 * Classifies strings as media or HTTP URLs by their prefix or suffix. It also expands relative
 * image paths into full URLs, using the image prefix from the stored system config.
 */
package unnamed

import android.text.TextUtils

import com.cyvaza.aichat.data.bo.SystemConf
import com.cyvaza.aichat.data.sp.AppSettingSp

fun String.isMp3Url(): Boolean {
    return endsWith(".mp3")
}

fun String.isHttpUrl(): Boolean {
    return lowercase().startsWith("http")
}

fun String.isImageUrl(): Boolean {
    // These suffix checks are case-sensitive, so "a.PNG" returns false.
    return endsWith(".jpeg")
            || endsWith(".png")
            || endsWith(".gif")
            || endsWith(".bmp")
            || endsWith(".webp")
            || endsWith(".bmp")
            || endsWith(".jpg")
}

fun String.isMp4Url(): Boolean {
    return endsWith(".mp4")
}

fun String?.toFullImageUrl(): String {
    if (this == null || TextUtils.isEmpty(this)) {
        return ""
    }
    if (this.isHttpUrl()) {
        return this
    }
    if (this.startsWith("file://")) {
        return this
    }
    val systemConf: SystemConf? = AppSettingSp.getSystemConf(false)
    val urlPrefix = systemConf?.urlImagePrefix ?: "https://images.example"
    // The path is appended directly with no separator added; for example, "a/b.png" becomes the
    // prefix followed by "a/b.png".
    return "$urlPrefix${this}"
}
