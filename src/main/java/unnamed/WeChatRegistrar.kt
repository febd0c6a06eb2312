/*
 * Holds the WeChat SDK API object and sends GIF shares to WeChat or QQ through share helpers. The
 * api field stays null until register runs. Both share methods pass the same listener.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap

import cn.sharesdk.framework.Platform
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat

import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object WeChatRegistrar {
    /**
     * Returns the object itself, so callers can write WeChatRegistrar.instance.
     */
    val instance get() = this

    @JvmField
    var api: IWXAPI? = null

    fun register(context: Context) {
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true)
        // The Boolean result is only logged, not acted on. If api were null, the safe call would
        // log "null".
        val registerApp = api?.registerApp("YOUR_WECHAT_APP_ID")
        Logger.info("registerApp: $registerApp")
    }

    /**
     * The outcome of a GIF share is only logged and counted (SharePlatformListener).
     */
    private val gifShareListener = object : SharePlatformListener() {
        // All three overrides have empty bodies, so cancel, error and completion produce no effect
        // here.
        override fun handleCancel(platform: Platform?, p1: Int) {}
        override fun handleError(platform: Platform?, p1: Int, throwable: Throwable?) {}
        override fun handleComplete(platform: Platform?, p1: Int, data: HashMap<String, Any>?) {}
    }

    /**
     * Shares the GIF file at gifPath, with its thumbnail, to WeChat.
     */
    fun gifShareForGif(title: String?, text: String?, gifPath: String, thumb: Bitmap) =
        shareBitmap(thumb, Wechat.NAME, gifPath, gifShareListener, title, text)

    /**
     * Unlike the WeChat path, this takes no title, text or thumbnail.
     */
    fun shareForGifToQQ(gifPath: String) = shareImageToPlatform(QQ.NAME, gifPath, null, gifShareListener)
}
