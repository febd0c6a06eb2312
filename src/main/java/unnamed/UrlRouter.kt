/*
 * Routes links inside the app. navigateToUrl decides whether a string is handed to the system
 * through a server-supplied prefix allowlist, played or shown as web media, opened in the in-app
 * browser, or parsed as an app-scheme URI. App-scheme URIs go through tryHandleUri into
 * handleAppScheme, which switches on the URI authority and reads extra arguments from a JSON
 * string in the _json_ query parameter before starting the matching screen.
 * navigateFromTopActivity lets callers without an Activity use the tracked top activity. The
 * object holds no state; the allowlist and scheme string are fetched on each call rather than
 * cached here.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.cyvaza.aichat.MainActivity
import com.cyvaza.aichat.data.sp.AppSettingSp
import com.cyvaza.aichat.data.sp.MarsInfoSp
import com.cyvaza.aichat.ui.activity.common.ShowMediaActivity
import com.cyvaza.aichat.ui.activity.goods.BusinessDetailsListActivity
import com.cyvaza.aichat.ui.activity.goods.WalletActivity
import com.cyvaza.aichat.ui.activity.goods.WithdrawActivity
import com.cyvaza.aichat.ui.activity.goods.WithdrawListActivity
import com.cyvaza.aichat.ui.activity.group.GroupChatActivity
import com.cyvaza.aichat.ui.activity.group.MyGroupApplyV2Activity
import com.cyvaza.aichat.ui.activity.group.UserMatchActivity
import com.cyvaza.aichat.ui.activity.im.ChatMessageActivity
import com.cyvaza.aichat.ui.activity.im.UserBeLoveListActivity
import com.cyvaza.aichat.ui.activity.im.UserBlackListActivity
import com.cyvaza.aichat.ui.activity.im.UserSearchActivity
import com.cyvaza.aichat.ui.activity.mine.AboutActivity
import com.cyvaza.aichat.ui.activity.mine.ChooseYourLabelActivity
import com.cyvaza.aichat.ui.activity.mine.FeedbackActivity
import com.cyvaza.aichat.ui.activity.mine.PreferencesEditPageActivity
import com.cyvaza.aichat.ui.activity.mine.SettingActivity
import com.cyvaza.aichat.ui.activity.mine.ShareMarsToFriendActivity
import com.cyvaza.aichat.ui.activity.mine.ShowAvatarActivity
import com.cyvaza.aichat.ui.activity.mine.UserAvatarPendantActivity
import com.cyvaza.aichat.ui.activity.mine.account.AccountSafeSettingActivity
import com.cyvaza.aichat.ui.activity.web.AudioPlayActivity
import com.cyvaza.aichat.ui.activity.zone.CircleDetailsActivity
import com.cyvaza.aichat.ui.activity.zone.CircleTopicListActivity
import com.cyvaza.aichat.ui.activity.zone.CircleTopicNameListActivity
import com.cyvaza.aichat.ui.activity.zone.PlayVideoActivity
import com.cyvaza.aichat.ui.activity.zone.PublishZoneContentActivity
import com.cyvaza.aichat.ui.activity.zone.UserHomePageActivity
import com.cyvaza.common.GlobalContext
import com.cyvaza.common.h5.BrowserActivity
import com.wetoo.aichat.R
import org.json.JSONException
import org.json.JSONObject

/**
 * Function: 统一管理 Android 端 url 路由
 */
object UrlRouter {
    /**
     * Key looked up inside the _json_ object by the "url" authority; getString throws
     * JSONException when it is absent, so such links open nothing.
     */
    const val URL_KEY = "url"

    /**
     * Returns the object itself, so callers written against an instance accessor reach the same
     * singleton.
     */
    val instance: UrlRouter
        get() = this


    /**
     * Wraps handleAppScheme so that any Throwable escaping a case, not just the JSONExceptions
     * caught inside it, becomes a false result instead of a crash.
     */
    fun tryHandleUri(activity: Activity?, target: Uri?): Boolean {
        try {
            // A null activity or URI counts as not handled.
            return if (activity == null || target == null) {
                false
            } else {
                handleAppScheme(target, activity)
            }
        } catch (e: Throwable) {
            return false
        }
    }

    /**
     * 注意：可能不是自己app的scheme
     */
    fun handleAppScheme(uri: Uri, activity: Activity): Boolean {
        // The authority selects the screen. For a URI with authority user_mars and _json_ value
        // {"uId":42}, authority is "user_mars", jsonParamsStr is the decoded JSON text, and the
        // user_mars case opens the home page for user 42.
        Logger.log("appSchemeNavTo: $uri")
        val authority = uri.authority
        val jsonParamsStr = uri.getQueryParameter("_json_")
        Logger.log("app scheme: authority=$authority; json=$jsonParamsStr")
        // Every case that returns normally yields true, including login-gated cases skipped
        // because no user is logged in and cases whose JSON failed to parse. Only an exception
        // reaching tryHandleUri gives false.
        when (authority) {
            "im_list" -> {
                MainActivity.navigator.startTab(activity, 1, 2)
            }
            "me_info_change" -> {
                // Without a logged-in user this case does nothing, yet the method still reports
                // the link as handled.
                if (SessionManager.isLoggedInWithUser()) {
                    PreferencesEditPageActivity.LAUNCHER.start(activity)
                }
            }
            "me_account" -> {
                AccountSafeSettingActivity.start(activity)
            }
            "me_wallet" -> {
                if (SessionManager.isLoggedInWithUser()) {
                    WalletActivity.start(activity)
                }
            }
            "me_gem_list" -> {
                BusinessDetailsListActivity.start(activity)
            }
            "me_gem_buy" -> {
                RechargeDialog(activity).show()
            }
            "me_setting" -> {
                SettingActivity.start(activity)
            }
            "me_label_set" -> {
                ChooseYourLabelActivity.start(activity)
            }
            "about" -> {
                AboutActivity.start(activity)
            }
            "feedback" -> {
                if (SessionManager.isLoggedInWithUser()) {
                    FeedbackActivity.start(activity)
                }
            }
            "me_privacy" -> {
                // With no system config the browser is started with an empty string.
                BrowserActivity.start(
                    activity, AppSettingSp.getSystemConf()?.urlRegAgreement ?: ""
                )
            }
            "user_mars" -> {
                try {
                    // A malformed _json_ value throws JSONException, which is caught below, so
                    // nothing opens; a missing uId gives -1.
                    val json = JSONObject(jsonParamsStr)
                    val toUserId = json.optLong("uId", -1)
                    UserHomePageActivity.startWithUid(activity, toUserId)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            "home" -> {
                MainActivity.navigator.startTab(activity, 0, 0)
            }
            "index" -> {
                // "index" uses the same tab arguments as "home" and "group_main".
                MainActivity.navigator.startTab(activity, 0, 0)
            }
            "me" -> {
                // Uses the session's own user id, so no _json_ parameter is needed.
                UserHomePageActivity.startWithUid(activity, SessionManager.getUserId())
            }
            "me_avatar" -> {
                if (SessionManager.isLoggedInWithUser()) {
                    ShowAvatarActivity.start(activity, MarsInfoSp.getMarsInfo())
                }
            }
            "me_avatar_change" -> {
                if (SessionManager.isLoggedInWithUser()) {
                    UserAvatarPendantActivity.start(activity)
                }
            }
            "me_like_be" -> {
                UserBeLoveListActivity.start(activity)
            }
            "me_friend_user" -> {
                MainActivity.navigator.startTab(activity, 1, 3)
            }
            "me_friend_find" -> {
                UserSearchActivity.start(activity)
            }
            "me_black_user" -> {
                UserBlackListActivity.start(activity)
            }
            "match_mars" -> {
                // Unlike match_friend, this authority opens the same screen without a login check.
                UserMatchActivity.start(activity)
            }
            "match_friend" -> {
                if (SessionManager.isLoggedInWithUser()) {
                    UserMatchActivity.start(activity)
                }
            }
            "wallet_cash_list" -> {
                if (SessionManager.isLoggedInWithUser()) {
                    WithdrawListActivity.start(activity)
                }
            }
            "wallet_cash" -> {
                if (SessionManager.isLoggedInWithUser()) {
                    WithdrawActivity.launch(activity)
                }
            }
            "group_self_list" -> {
                MainActivity.navigator.startTab(activity, 0, 1)
            }
            "group_main" -> {
                MainActivity.navigator.startTab(activity, 0, 0)
            }
            "group_apply_join" -> {
                // group_apply_join and group_apply_send open the same screen with no arguments.
                MyGroupApplyV2Activity.start(activity)
            }
            "group_apply_send" -> {
                MyGroupApplyV2Activity.start(activity)
            }
            "group_join" -> {
                try {
                    val json = JSONObject(jsonParamsStr)
                    // gId defaults to -1 when absent, while the inviter id and apply flag default
                    // to 0.
                    val gId = json.optLong("gId", -1)
                    val uIdInvite = json.optLong("uIdInvite", 0)
                    val isApplyJoin = json.optInt("isApplyJoin", 0)
                    GroupChatActivity.startGroupChatActivity(activity, gId, isApplyJoin, uIdInvite)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            "user_tips" -> {
                try {
                    val json = JSONObject(jsonParamsStr)
                    val gId = json.optLong("gId", 0)
                    val uId = json.optLong("uId", 0)
                    // Opens no screen; it only forwards the two ids, each defaulting to 0, to the
                    // voice-live manager.
                    GroupVoiceLiveManager.notifyActivityUp(gId, uId)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            "circle" -> {
                // Passes a single tab argument, unlike the two-argument startTab calls above.
                MainActivity.navigator.startTab(activity, 2)
            }
            "circle_user" -> {
                try {
                    val json = JSONObject(jsonParamsStr)
                    val uId = json.optLong("uId", -1)
                    UserHomePageActivity.startWithUid(activity, uId)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            "circle_detail" -> {
                try {
                    val json = JSONObject(jsonParamsStr)
                    val ctrId = json.optLong("ctrId", -1)
                    CircleDetailsActivity.launch(activity, ctrId)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            "circle_release" -> {
                if (SessionManager.isLoggedInWithUser()) {
                    try {
                        // An empty or missing _json_ opens the plain publish screen; otherwise the
                        // group id and topic title/text are passed along, optString giving "" for
                        // a missing key.
                        if (TextUtils.isEmpty(jsonParamsStr)) {
                            PublishZoneContentActivity.launch(activity)
                        } else {
                            val json = JSONObject(jsonParamsStr)
                            val gId = json.optLong("gId", -1)
                            val topicTitle = json.optString("title")
                            val topicRule = json.optString("text")
                            PublishZoneContentActivity.launch(
                                activity,
                                0,
                                null,
                                gId,
                                topicTitle,
                                topicRule
                            )
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
            "topic_system" -> {
                try {
                    val json = JSONObject(jsonParamsStr)
                    // A missing tprsId passes 0 to the topic list.
                    val tprsId = json.optLong("tprsId", 0)
                    CircleTopicListActivity.start(activity, tprsId)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            "topic_user" -> {
                try {
                    val json = JSONObject(jsonParamsStr)
                    val topicName = json.optString("topicName")
                    CircleTopicNameListActivity.start(activity, topicName)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            "im_session" -> {
                try {
                    val json = JSONObject(jsonParamsStr)
                    // Only the session key reaches the chat screen; a missing skey gives "".
                    val skey = json.optString("skey")
                    val uIdInvite = json.optLong("uId")
                    ChatMessageActivity.start(activity, skey)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            "url" -> {
                try {
                    val jsonObject = JSONObject(jsonParamsStr)
                    val url = jsonObject.getString(URL_KEY)
                    // Only http(s)-style URLs, as judged by isWebUrl, reach the browser; any other
                    // value is silently ignored.
                    if (!TextUtils.isEmpty(url) && isWebUrl(url)) {
                        BrowserActivity.start(activity, url)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            "share_mars" -> {
                ShareMarsToFriendActivity.start(activity)
            }
            else -> {
                // Authorities not listed above, including a null authority, fall back to the home
                // screen rather than failing.
                MainActivity.navigator.startHome(activity)
            }
        }
        return true
    }

    /**
     * 是否是我们的uri链接
     */
    fun isAppSchemeUrl(context: Context, url: String): Boolean {
        // A plain prefix test against the scheme string held in resources, so a URL only needs to
        // start with that text to be treated as an app link.
        return url.startsWith(appScheme)
    }

    /**
     * 是否是网址
     */
    fun isWebUrl(url: String): Boolean {
        return url.isHttpUrl()
    }

    /**
     * Read from string resources through the global context on every access.
     */
    val appScheme: String
        get() = GlobalContext.getContext().resources.getString(R.string.scheme)

    /**
     * 是否在允许列表中
     */
    fun openWithAllowedScheme(context: Context?, uri: String?): Boolean {
        if (context != null && uri != null) {
            // No system config or no allowlist means nothing is allowed.
            val allowList = AppSettingSp.getSystemConf(false)?.schemeAllowList ?: return false
            for (allowedPrefix in allowList) {
                // Each entry is a string prefix; the first matching entry whose startActivity call
                // succeeds ends the search with true.
                if (uri.startsWith(allowedPrefix)) {
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                        context.startActivity(intent)
                        return true
                    } catch (throwable: Throwable) {
                        // A failed start, for example when no app handles the intent, is logged
                        // and the loop moves on to the remaining prefixes.
                        throwable.printStackTrace()
                    }
                }
            }
        }
        return false
    }

    /**
     * Order matters: allowlisted prefixes are tried first, so they win even over web URLs; web
     * URLs are then split by media type; app-scheme links go to handleAppScheme; anything else
     * gets one more allowlist check.
     */
    fun navigateToUrl(activity: Activity, linkedUrl: String?): Boolean {
        if (TextUtils.isEmpty(linkedUrl)) {
            Logger.log("empty url")
            return false
        }
        // A finishing activity cannot reliably start new screens, so the link is refused.
        if (activity.isFinishing) {
            Logger.log("activity is finish")
            return false
        }
        if (openWithAllowedScheme(activity, linkedUrl)) {
            return true
        }
        Logger.log("urlNavTo: %s", linkedUrl)
        // The empty check above guarantees linkedUrl is non-null here.
        if (isWebUrl(linkedUrl!!)) {
            // Media checks run in this order, so a URL matching more than one test is treated as
            // video before audio before image.
            if (linkedUrl.isMp4Url()) {
                Logger.log("视频链接：$linkedUrl")
                PlayVideoActivity.start(activity, linkedUrl)
            } else if (linkedUrl.isMp3Url()) {
                Logger.log("音频链接：$linkedUrl")
                AudioPlayActivity.start(activity, linkedUrl)
            } else if (linkedUrl.isImageUrl()) {
                ShowMediaActivity.openImageUrl(activity, null, linkedUrl)
            } else {
                Logger.log("打开网址：$linkedUrl")
                BrowserActivity.start(activity, linkedUrl)
            }
            // Every web URL counts as handled, whichever viewer opened it.
            return true
        }
        if (isAppSchemeUrl(activity, linkedUrl)) {
            val uri = Uri.parse(linkedUrl)
            // Parse or routing failures come back as false through tryHandleUri.
            return tryHandleUri(activity, uri)
        }
        Logger.log("unknow urlNavTo: %s", linkedUrl)
        // The result is that of the allowlist check, so an unrecognised link that matches no
        // prefix returns false.
        return openWithAllowedScheme(activity, linkedUrl)
    }

    fun navigateFromTopActivity(url: String?): Boolean {
        // Returns false when no top activity is tracked, so callers without an Activity need no
        // null check of their own.
        val activity = ActivityTracker.getTopActivityRef() ?: return false
        return navigateToUrl(activity, url)
    }
}
