/*
 * Shows a bottom sheet that loads an owner's per-platform share settings, then lets the user share
 * to one of four external platforms or forward the circle post into an in-app conversation.
 * Creating the dialog calls getTokenShareInfo, which switches between loading, error and platform
 * views and stores the fetched SharePlatformBo. An external platform tap records the platform key
 * and its ShareInfoBo. shareBefore then reports the share data, and only on success starts the
 * share through ShareHelper with shareListener. The listener toasts the outcome, and shareAfter
 * reports the result code with the same key and share data, so platform must stay set until that
 * callback.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import android.widget.LinearLayout
import android.widget.TextView
import cn.sharesdk.framework.Platform
import com.cyvaza.aichat.data.bo.share.ShareCircleDataBo
import com.cyvaza.aichat.data.bo.share.ShareInfoBo
import com.cyvaza.aichat.data.bo.share.SharePlatformBo
import com.cyvaza.aichat.data.bo.zone.CircleInfoBo
import com.cyvaza.aichat.ui.activity.group.ShareConversationActivity
import com.cyvaza.common.base.BaseBottomDialog
import com.wetoo.aichat.R
import java.util.HashMap
import com.cyvaza.common.bo.HttpResult

class CircleShareDialog(context: Context, val ownerId: Long?, val circleInfo: CircleInfoBo?) : BaseBottomDialog(context) {

    /**
     * Null until the platform fetch succeeds. While null, every external tap leaves shareInfo
     * null, so shareBefore still reports but never launches a share.
     */
    private var sharePlatform: SharePlatformBo? = null
    private var shareInfo: ShareInfoBo? = null
    /**
     * Key set by the last tap. It selects the entry in shareData and is the name passed to
     * ShareHelper and to both reports.
     */
    private var platform: String? = null

    // Reports the share result: 1 = success, 2 = error, 3 = cancelled
    val shareListener = object : SharePlatformListener() {
        override fun handleComplete(platform: Platform?, action: Int, data: HashMap<String, Any>?) {
            ShareHelper.logDebug("onUIComplete()")
            ToastUtils.show(context, "分享成功")
            shareAfter(1)
        }

        override fun handleCancel(platform: Platform?, action: Int) {
            ShareHelper.logDebug("onUICancel()")
            ToastUtils.show(context, "分享取消")
            shareAfter(3)
        }

        override fun handleError(platform: Platform?, action: Int, throwable: Throwable?) {
            ShareHelper.logDebug("onUIError()")
            ToastUtils.show(context, "分享异常")
            shareAfter(2)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_circle_share_layout
    }

    init {
        // Each external button sets platform and shareInfo before calling shareBefore, because
        // shareBefore's success handler and shareData read these fields rather than arguments.
        findViewById<TextView>(R.id.wechatMomentsShareTv).setOnQuickClickListener {
            platform = "weChatCircle"
            shareInfo = sharePlatform?.weChatCircle
            shareBefore()
            dismiss()
        }

        findViewById<TextView>(R.id.wechatShareTv).setOnQuickClickListener {
            platform = "weChat"
            shareInfo = sharePlatform?.weChat
            shareBefore()
            dismiss()
        }

        findViewById<TextView>(R.id.qqShareTv).setOnQuickClickListener {
            platform = "qq"
            shareInfo = sharePlatform?.qq
            shareBefore()
            dismiss()
        }

        findViewById<TextView>(R.id.weiboShareTv).setOnQuickClickListener {
            platform = "weiBo"
            shareInfo = sharePlatform?.weiBo
            shareBefore()
            dismiss()
        }

        findViewById<TextView>(R.id.enenShareTv).setOnQuickClickListener {
            val nickName = "@${circleInfo?.marsInfo?.nickName}"
            // Null or empty text becomes an empty string. Longer text keeps only its first 250
            // characters, so a 300-character post keeps characters 0 to 249, and a 250-character
            // one is unchanged.
            val circleContent = if (TextUtils.isEmpty(circleInfo?.text)) "" else {
                var content = circleInfo?.text.toString()
                if (content.length >= 250) {
                    content = content.substring(0, 250)
                }
                content
            }
            val mediaUrl = circleInfo?.getShareMediaUrl()
            val mediaUrlType = circleInfo?.getShareMediaUrlType()
            ShareConversationActivity.startWithCircle(context, ShareCircleDataBo(ownerId, nickName, mediaUrlType, mediaUrl, circleContent))
            dismiss()
        }

        findViewById<TextView>(R.id.cancelBtn).setOnQuickClickListener {
            dismiss()
        }
        // The error view doubles as a retry button that reruns the fetch.
        findViewById<TextView>(R.id.errorView).setOnQuickClickListener {
            getTokenShareInfo()
        }
        getTokenShareInfo()
    }

    /**
     * Resets to the loading state before requesting. On success it stores the data and reveals the
     * platform row. On failure it shows the error view and keeps the row invisible, so platform
     * buttons cannot be tapped until a fetch succeeds.
     */
    fun getTokenShareInfo() {
        findViewById<TextView>(R.id.errorView).setGone()
        findViewById<LinearLayout>(R.id.sharePlatformLayout).setInvisible()
        findViewById<TextView>(R.id.loadingView).setVisible()

        requestWithoutOwner<HttpResult<SharePlatformBo>> {
            loader = {
                ShareService.fetchSharePlatformByGroup(ownerId)
            }
            onSuccess = {
                sharePlatform = it.data
                findViewById<TextView>(R.id.loadingView).setGone()
                findViewById<TextView>(R.id.errorView).setGone()
                findViewById<LinearLayout>(R.id.sharePlatformLayout).setVisible()
            }
            onError = { _, _ ->
                findViewById<TextView>(R.id.loadingView).setGone()
                findViewById<TextView>(R.id.errorView).setVisible()
                findViewById<LinearLayout>(R.id.sharePlatformLayout).setInvisible()
            }
        }
    }

    /**
     * The external share starts only from the success callback, and only when both shareInfo and
     * platform are non-null. A failed report just logs the code and message, and nothing is
     * shared.
     */
    fun shareBefore() {
        requestWithoutOwner<HttpResult<Any>>({
            loader = {
                ShareService.reportShareData(
                    platformName,
                    shareData
                )
            }
            onSuccess = {
                Logger.log("分享前回调")
                shareInfo?.let { info ->
                    platform?.let { name ->
                        ShareHelper.shareWebPageByKey(context, name, info.title, info.text, info.url, info.image, shareListener)
                    }
                }
            }
            onError = { code, message ->
                Logger.log("分享前回调：$code $message")
            }
        }, true, R.string.empty_text, false)
    }

    private val shareData: Map<String, Any>?
        get() {
            // weChat, weChatCircle and qq map to their own entries. Any other key, including
            // "weiBo" or null, falls back to the more entry.
            return when (platform) {
                "weChat" -> sharePlatform?.weChat?.shareData
                "weChatCircle" -> sharePlatform?.weChatCircle?.shareData
                "qq" -> sharePlatform?.qq?.shareData
                else -> sharePlatform?.more?.shareData
            }
        }

    private val platformName: String?
        get() = platform

    /**
     * Called from shareListener with 1, 2 or 3. It reads platform and shareData at call time, so
     * it reports whatever the last tap selected.
     */
    fun shareAfter(resultCode: Int?) {
        requestWithoutOwner<HttpResult<Any>>({
            loader = {
                ShareService.reportShareResult(
                    platformName,
                    shareData,
                    resultCode
                )
            }
            onSuccess = {
                Logger.log("分享后回调")
            }
            onError = { code, message ->
                Logger.log("分享后回调：$code $message")
            }
        }, true, R.string.empty_text, false)
    }

}
