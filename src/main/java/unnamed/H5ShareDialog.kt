/*
 * Bottom sheet offering share targets for a web page. A social button stores the chosen platform
 * and its share info, and reports them to the server. Only after that report succeeds does it open
 * the platform share, and listener reports the outcome again. The chat button opens a conversation
 * share with the page's chat message, and the copy button puts the link on the clipboard. Buttons
 * whose keys are missing from the page's platform list are hidden. platform and shareInfo are set
 * on click and read later by the async callbacks.
 */
package unnamed

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import cn.sharesdk.framework.Platform
import com.cyvaza.aichat.data.bo.h5.H5ShareDataBo
import com.cyvaza.aichat.data.bo.share.ShareInfoBo
import com.cyvaza.aichat.data.bo.share.SharePlatformBo
import com.cyvaza.aichat.ui.activity.group.ShareConversationActivity
import com.cyvaza.common.base.BaseBottomDialog
import com.cyvaza.common.bo.HttpResult
import com.wetoo.aichat.R

/**
 * H5分享弹窗
 */
class H5ShareDialog(context: Context, val h5ShareDataBo: H5ShareDataBo, private val params: Map<String, String?>?) :
    BaseBottomDialog(context) {
    /**
     * When this is null, shareInfo is also null and shareData returns null, so the reports send no
     * payload and no platform share is started.
     */
    private var sharePlatforms: SharePlatformBo? = h5ShareDataBo.shareConfig
    /**
     * Holds the key of the last clicked social button; each new click overwrites it, and the later
     * callbacks read whatever value is current then.
     */
    private var platform: String? = null
    private var shareInfo: ShareInfoBo? = null

    init {
        findViewById<TextView>(R.id.wechatMomentsShareTv).apply {
            ShareButtonBinder.bind(this, params, "weChatCircle")
            // platform and shareInfo must be set before notifyShareBefore, which reads them
            // through shareData and in its success callback. The dialog is closed at once while
            // the request runs.
            setOnQuickClickListener {
                platform = "weChatCircle"
                shareInfo = sharePlatforms?.weChatCircle
                notifyShareBefore()
                dismiss()
                ShareReporter.reportMomentsShare()
            }
        }
        findViewById<TextView>(R.id.wechatShareTv).apply {
            ShareButtonBinder.bind(this, params, "weChat")
            setOnQuickClickListener {
                platform = "weChat"
                shareInfo = sharePlatforms?.weChat
                notifyShareBefore()
                dismiss()
                ShareReporter.reportWechatShare()
            }
        }
        findViewById<TextView>(R.id.qqShareTv).apply {
            ShareButtonBinder.bind(this, params, "qq")
            setOnQuickClickListener {
                platform = "qq"
                shareInfo = sharePlatforms?.qq
                notifyShareBefore()
                dismiss()
                ShareReporter.reportQqShare()
            }
        }
        findViewById<TextView>(R.id.weiboShareTv).apply {
            ShareButtonBinder.bind(this, params, "weiBo")
            setOnQuickClickListener {
                platform = "weiBo"
                shareInfo = sharePlatforms?.weiBo
                notifyShareBefore()
                dismiss()
                ShareReporter.reportWeiboShare()
            }
        }
        // This button makes no server reports, and chatMessage must be non-null whenever it is
        // tapped.
        findViewById<TextView>(R.id.enenShareTv).apply {
            ShareButtonBinder.bind(this, params, "chat")
            setOnQuickClickListener {
                ShareConversationActivity.startWithH5Msg(context, h5ShareDataBo.chatMessage!!)
                dismiss()
                ShareReporter.reportChatShare()
            }
        }
        findViewById<TextView>(R.id.copyShareUrlTv).apply {
            ShareButtonBinder.bind(this, params, "copyLink")
            setOnQuickClickListener {
                sharePlatforms
                // Copies the page link with a success message; no server report is made for this
                // button.
                ClipboardHelper.copyText(h5ShareDataBo.link, "复制链接成功")
                dismiss()
                ShareReporter.reportLinkShare()
            }
        }
        // 取消
        val cancel = findViewById<TextView>(R.id.cancelBtn)
        cancel.setOnQuickClickListener { this.dismiss() }
        // Widths are set on all six buttons before any of them is hidden.
        adjustButtonWidths()
        // 显示可控制的平台按钮
        if (!h5ShareDataBo.platforms.contains("weChat")) {
            findViewById<TextView>(R.id.wechatShareTv)!!.setGone()
        }
        if (!h5ShareDataBo.platforms.contains("qq")) {
            findViewById<TextView>(R.id.qqShareTv)!!.setGone()
        }
        if (!h5ShareDataBo.platforms.contains("weChatCircle")) {
            findViewById<TextView>(R.id.wechatMomentsShareTv)!!.setGone()
        }
        h5ShareDataBo.platforms.contains("qZone")
        if (!h5ShareDataBo.platforms.contains("weiBo")) {
            findViewById<TextView>(R.id.weiboShareTv)!!.setGone()
        }
        if (!h5ShareDataBo.platforms.contains("copyLink")) {
            findViewById<TextView>(R.id.copyShareUrlTv)!!.setGone()
        }
        if (!h5ShareDataBo.platforms.contains("chat")) {
            findViewById<TextView>(R.id.enenShareTv)!!.setGone()
        }
        // 聊天分享按钮隐藏时，底部的bottomShareLayout也要隐藏
        if (findViewById<TextView>(R.id.enenShareTv)!!.isGone()) {
            findViewById<LinearLayout>(R.id.bottomShareLayout)!!.setGone()
        }
    }

    override fun getLayoutId() = R.layout.dialog_h5_share_layout

    /**
     * Picks the payload for the last clicked platform. weChatCircle, qq and weChat use their own
     * entries; any other value, including weiBo or null, falls back to the more entry.
     */
    private val shareData: Map<String, Any>?
        get() {
            val platformBo = sharePlatforms ?: return null
            when (platform) {
                "weChatCircle" -> {
                    return platformBo.weChatCircle?.shareData
                }
                "qq" -> {
                    return platformBo.qq?.shareData
                }
                "weChat" -> {
                    return platformBo.weChat?.shareData
                }
                else -> {
                    return platformBo.more?.shareData
                }
            }
        }

    /**
     * 动态设置按钮宽度，每个按钮为屏幕宽度的1/5
     */
    fun adjustButtonWidths() {
        // Each button gets one fifth of the screen width, e.g. 1080 px gives 216 px. The cast
        // requires every button's parent to be a LinearLayout.
        val array: Array<TextView> = arrayOf(
            findViewById(R.id.qqShareTv),
            findViewById(R.id.wechatMomentsShareTv),
            findViewById(R.id.wechatShareTv),
            findViewById(R.id.weiboShareTv),
            findViewById(R.id.copyShareUrlTv),
            findViewById(R.id.enenShareTv)
        )
        array.asIterable().apply {
            val screenWidth = ScreenUtils.screenWidth()
            val width = screenWidth / 5
            forEach {
                (it.layoutParams as LinearLayout.LayoutParams).also { lpItem ->
                    lpItem.width = width
                    it.layoutParams = lpItem
                }
            }
        }
    }

    /**
     * 分享后回调
     */
    fun notifyShareAfter(shareResult: Int?) {
        // Sends the final outcome with the same platform and shareData as the pre-share report:
        // listener passes 1 for success, 2 for error and 3 for cancel. Failures are only logged.
        requestWithoutOwner<HttpResult<Any>>({
            loader = { ShareService.reportShareResult(platform, shareData, shareResult) }
            onSuccess = { Logger.log("分享后回调") }
            onError = { code, msg -> Logger.log("分享后回调：$code $msg") }
        }, true, R.string.empty_text, false)
    }

    /**
     * 分享前回调
     */
    fun notifyShareBefore() {
        // The platform share starts only in onSuccess, and only when both shareInfo and platform
        // are set; if this request fails, only a log line is written and nothing is shared.
        requestWithoutOwner<HttpResult<Any>>({
            loader = { ShareService.reportShareData(platform, shareData) }
            onSuccess = {
                Logger.log("分享前回调")
                if (shareInfo != null && platform != null) {
                    // 分享前回调成功后执行分享任务
                    shareWebPageByKey(
                        context, platform!!, shareInfo?.title, shareInfo?.text,
                        shareInfo?.url, shareInfo?.image, listener)
                }
            }
            onError = { code, msg -> Logger.log("分享前回调：$code $msg") }
        }, true, R.string.empty_text, false)
    }

    /**
     * Receives the result from shareWebPageByKey, shows a toast and reports the matching result
     * code through notifyShareAfter.
     */
    val listener = object : SharePlatformListener() {

        override fun handleCancel(platform: Platform?, action: Int) {
            //可以在回调中处理cancel(取消）后的任何操作,比如取消进度框的展示
            logDebug("onUICancel()")
            ToastUtils.show(context, "分享取消")
            notifyShareAfter(3)
        }

        override fun handleComplete(platform: Platform?, action: Int, data: HashMap<String, Any>?) {
            //可以在回调中处理complete（完成）后的任何操作，比如关闭进度框等等。
            logDebug("onUIComplete()")
            ToastUtils.show(context, "分享成功")
            notifyShareAfter(1)
        }

        override fun handleError(platform: Platform?, action: Int, t: Throwable?) {
            //可以在回调中处理error（错误）后的任何操作，比如关闭进度框，显示错误提示等
            t?.printStackTrace()
            logDebug("onUIError()")
            ToastUtils.show(context, "分享异常")
            notifyShareAfter(2)
        }
    }
}
