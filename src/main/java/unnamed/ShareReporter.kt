/*
 * Sends share analytics events. Chat and link clicks send fixed event names, while social clicks
 * send one event tagged with a platform key. Success and failure reports first turn a share
 * library platform name into that key through platformNames, and names missing from the map send
 * nothing.
 */
package unnamed

import android.text.TextUtils
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

object ShareReporter {
    /**
     * Keys match the ones the click reports use for WeChat, moments, QQ and Weibo; QZone has a key
     * but no click report.
     */
    val platformNames: Map<String, String> = mapOf(
        Wechat.NAME to "wechat",
        WechatMoments.NAME to "wechat_moments",
        QQ.NAME to "qq",
        QZone.NAME to "qq_zone",
        SinaWeibo.NAME to "weibo",
    )

    /**
     * The platform is written under "platform", empty when null.
     */
    fun buildParams(platform: String?) =
            CommonParams.getEventParams().apply {
        this["platform"] = platform ?: ""
    }

    /**
     * 聊天分享
     */
    fun reportChatShare() {
        Analytics.trackEvent("7_t_share_chat")
    }

    /**
     * 复制分享链接
     */
    fun reportLinkShare() {
        Analytics.trackEvent("7_t_share_link")
    }

    /**
     * 社交平台分享
     */
    fun reportSocialShare(platform: String) {
        Analytics.trackEvent("7_t_share_social", buildParams(platform))
    }

    /**
     * 社交平台分享-失败
     */
    fun reportShareFailure(platform: String?) {
        Analytics.trackEvent("7_t_share_social_fail", buildParams(platform))
    }

    /**
     * 分享QQ
     */
    fun reportQqShare() {
        reportSocialShare("qq")
    }

    /**
     * 社交平台分享-成功
     */
    fun reportShareSuccess(platform: String?) {
        Analytics.trackEvent("7_t_share_social_succ", buildParams(platform))
    }

    /**
     * 分享微信
     */
    fun reportWechatShare() {
        reportSocialShare("wechat")
    }

    /**
     * 分享朋友圈
     */
    fun reportMomentsShare() {
        reportSocialShare("wechat_moments")
    }

    /**
     * 分享微博
     */
    fun reportWeiboShare() {
        reportSocialShare("weibo")
    }

    /**
     * 分享失败
     */
    fun reportPlatformFailure(pName: String) {
        val platform = platformNames[pName]
        // An unmapped name gives null, so nothing is sent. For example, the QZone name is reported
        // as qq_zone, while an unknown name is dropped.
        if (!TextUtils.isEmpty(platform)) {
            reportShareFailure(platform!!)
        }
    }

    /**
     * 分享成功
     */
    fun reportPlatformSuccess(pName: String) {
        val platform = platformNames[pName]
        // Uses the same lookup, so only the five mapped names produce a success event.
        if (!TextUtils.isEmpty(platform)) {
            reportShareSuccess(platform!!)
        }
    }
}
