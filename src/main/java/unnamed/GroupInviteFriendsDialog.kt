package unnamed

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import cn.sharesdk.framework.Platform
import com.cyvaza.aichat.data.bo.share.ShareGroupDataBo
import com.cyvaza.aichat.data.bo.share.ShareInfoBo
import com.cyvaza.aichat.data.bo.share.SharePlatformBo
import com.cyvaza.aichat.ui.activity.group.GroupInviteFriendsCardActivity
import com.cyvaza.aichat.ui.activity.group.ShareConversationActivity
import com.cyvaza.aichat.ui.activity.zone.PublishZoneContentActivity
import com.cyvaza.common.base.BaseBottomDialog
import com.cyvaza.common.bo.HttpResult
import com.wetoo.aichat.R
import java.util.HashMap

/**
 * Bottom dialog that lists share targets for one group. It starts loading the share configuration
 * as soon as it is built, and every channel button then works from that loaded configuration.
 * groupId may be null and is passed unchanged to each service call and activity.
 */
class GroupInviteFriendsDialog constructor(context: Context, val groupId: Long?) :
    BaseBottomDialog(context) {

    /**
     * Receives the share SDK's result callbacks. As an inner class, it reports each result through
     * this dialog's reportShare.
     */
    val shareListener: SharePlatformListener = NewPlatformActionListener(context)
    /**
     * Null until loadSharePlatform succeeds. Every read goes through a safe call, so a button
     * pressed before loading only dismisses the dialog and reports the click.
     */
    private var sharePlatform: SharePlatformBo? = null
    private var shareInfo: ShareInfoBo? = null
    /**
     * Key of the last pressed channel button. It is the channel name in both reports, chooses the
     * share data in getShareData and is the key passed to ShareHelper.
     */
    private var shareChannel: String? = null

    init {
        findViewById<TextView>(R.id.groupCardShareTv).onClick {
            dismiss()
            GroupInviteFriendsCardActivity.start(context, groupId)
        }

        findViewById<TextView>(R.id.wechatMomentsShareTv).onClick {
            // Channel and info must be set before reportShareBefore runs, because its request and
            // success handler read these fields instead of taking arguments.
            shareChannel = "weChatCircle"
            shareInfo = sharePlatform?.weChatCircle
            reportShareBefore()
            dismiss()
            ShareReporter.reportMomentsShare()
        }
        findViewById<TextView>(R.id.wechatShareTv).onClick {
            shareChannel = "weChat"
            shareInfo = sharePlatform?.weChat
            reportShareBefore()
            dismiss()
            ShareReporter.reportWechatShare()
        }
        findViewById<TextView>(R.id.qqShareTv).onClick {
            shareChannel = "qq"
            shareInfo = sharePlatform?.qq
            reportShareBefore()
            dismiss()
            ShareReporter.reportQqShare()
        }
        findViewById<TextView>(R.id.weiboShareTv).onClick {
            shareChannel = "weiBo"
            shareInfo = sharePlatform?.weiBo
            reportShareBefore()
            dismiss()
            ShareReporter.reportWeiboShare()
        }
        findViewById<TextView>(R.id.enenShareTv).onClick {
            // Builds the in-app chat card from the group info in the "more" section, so it needs
            // no share channel or pre-share report.
            val groupInfo = sharePlatform?.more?.data?.groupChatInfo
            val title = "我正在参加 ${groupInfo?.name} 快来跟我一起玩吧！"
            val desc = groupInfo?.getMemberAAudienceUserDescText()
            ShareConversationActivity.startWithGroup(context, ShareGroupDataBo(groupId, title, groupInfo?.avatar, desc))
            dismiss()
            ShareReporter.reportChatShare()
        }
        findViewById<TextView>(R.id.copyShareUrlTv).onClick {
            // The "more" text is copied only once the configuration has loaded, but the dialog
            // still closes and the click is still reported.
            sharePlatform?.let {
                ClipboardHelper.copyText(it.more?.text, "复制口令文本成功")
            }
            dismiss()
            ShareReporter.reportLinkShare()
        }
        findViewById<TextView>(R.id.enenZoneShareTv).onClick {
            sharePlatform?.let {
                // Opens the publish screen with the app section of the configuration. This is
                // skipped while nothing is loaded.
                PublishZoneContentActivity.launch(context, 1, it.app, groupId)
            }
            dismiss()
        }
        findViewById<TextView>(R.id.cancelBtn).onClick {
            dismiss()
        }
        // The error view is visible only after a failed load, so tapping it retries.
        findViewById<TextView>(R.id.errorView).onClick {
            loadSharePlatform()
        }
        loadSharePlatform()
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_group_invite_friends_layout
    }

    /**
     * The platform layout stays invisible and the loading view shows until the request ends.
     * Success reveals the layout, and failure shows the retry view. Each call starts a new
     * request.
     */
    fun loadSharePlatform() {
        findViewById<TextView>(R.id.errorView).gone()
        findViewById<LinearLayout>(R.id.sharePlatformLayout).invisible()
        findViewById<TextView>(R.id.loadingView).visible()
        httpRequest<HttpResult<SharePlatformBo>>({
            loader { ShareService.fetchGroupSharePlatform(groupId) }
            onSuccess {
                sharePlatform = it.data
                findViewById<TextView>(R.id.loadingView).gone()
                findViewById<TextView>(R.id.errorView).gone()
                findViewById<LinearLayout>(R.id.sharePlatformLayout).visible()
            }
            onError { _, _ ->
                findViewById<TextView>(R.id.loadingView).gone()
                findViewById<TextView>(R.id.errorView).visible()
                findViewById<LinearLayout>(R.id.sharePlatformLayout).invisible()
            }
        })
    }

    /**
     * Sends the share result once the SDK finishes. The listener passes 1 for complete, 2 for
     * error and 3 for cancel. Channel name and data are read when the loader runs, so they match
     * the last channel button pressed.
     */
    fun reportShare(channel: Int?) {
        httpRequest<HttpResult<Any>>({
            loader { ShareService.reportShareResult(getChannelName(), getShareData(), channel) }
            onSuccess {
                Logger.log("分享后回调")
            }
            onError { code, message ->
                Logger.log("分享后回调：$code $message")
            }
        }, true, R.string.empty_text, false)
    }

    /**
     * Reports the chosen channel first. The share SDK is called only from the success handler, so
     * if this report fails nothing is shared. Both shareInfo and shareChannel must also be
     * non-null.
     */
    fun reportShareBefore() {
        httpRequest<HttpResult<Any>>({
            loader { ShareService.reportShareData(getChannelName(), getShareData()) }
            onSuccess {
                Logger.log("分享前回调")
                shareInfo?.let { shareInfo ->
                    shareChannel?.let { channel ->
                        ShareHelper.shareWebPageByKey(
                            context,
                            channel,
                            shareInfo.title,
                            shareInfo.text,
                            shareInfo.url,
                            shareInfo.image,
                            shareListener
                        )
                    }
                }
            }
            // A failed pre-share report is only logged. The dialog is already dismissed, so the
            // user sees no share sheet.
            onError { code, message ->
                Logger.log("分享前回调：$code $message")
            }
        }, true, R.string.empty_text, false)
    }

    // Channels without a dedicated branch (Weibo included) use the "more" share data
    private fun getShareData() = when (shareChannel) {
        "weChatCircle" -> sharePlatform?.weChatCircle?.shareData
        "qq" -> sharePlatform?.qq?.shareData
        "weChat" -> sharePlatform?.weChat?.shareData
        else -> sharePlatform?.more?.shareData
    }

    /**
     * Returns the raw key, for example "qq", or null before any channel button sets it.
     */
    private fun getChannelName() = shareChannel

    /**
     * Each handler logs, shows a toast and then reports one result code. The handlers differ only
     * in that code.
     */
    inner class NewPlatformActionListener(private val context: Context) : SharePlatformListener() {

        override fun handleComplete(platform: Platform?, i: Int, hashMap: HashMap<String, Any>?) {
            ShareHelper.logDebug("onUIComplete()")
            context.toast("分享成功")
            reportShare(1)
        }

        override fun handleError(platform: Platform?, i: Int, throwable: Throwable?) {
            ShareHelper.logDebug("onUIError()")
            context.toast("分享异常")
            reportShare(2)
        }

        override fun handleCancel(platform: Platform?, i: Int) {
            ShareHelper.logDebug("onUICancel()")
            context.toast("分享取消")
            reportShare(3)
        }
    }
}
