package unnamed

import android.content.Context

import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object WeChatRegistrar {
    @JvmField
    var api: IWXAPI? = null

    /**
     * Each call replaces api, which stays null until the first call.
     */
    fun register(context: Context) {
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true)
        val registerApp = api?.registerApp("YOUR_WECHAT_APP_ID")
        Logger.info("registerApp: $registerApp")
    }
}
