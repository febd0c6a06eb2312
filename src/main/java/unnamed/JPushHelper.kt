/*
 * Initialises the JPush and JVerification SDKs, and pre-logs-in for verification when no user
 * session exists. After login, setAliasAndTagsIfLogin fetches push settings from the server. It
 * then applies the returned alias and tags to JPush. The request is described by singleton
 * function objects: one sets the loader and handlers, and the others react to the result.
 */
package unnamed

import android.content.Context
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jpush.android.api.JPushInterface
import com.cyvaza.aichat.data.bo.PushSetDataBo
import com.cyvaza.common.GlobalContext
import com.cyvaza.common.bo.HttpResult

object JPushHelper {
    fun init(context: Context) {
        JPushInterface.setDebugMode(false)
        JPushInterface.init(context)
        val channel = PrivacyState.getChannel(context)
        // The push channel comes from PrivacyState, so it is set right after init.
        JPushInterface.setChannel(context, channel)

        Logger.log("RegistrationID: " + JPushInterface.getRegistrationID(context))

        JVerificationInterface.setDebugMode(false)
        JVerificationInterface.init(context)
        if (!SessionManager.isLoggedInWithUser()) {
            // Pre-login is only attempted for users without a session, with a timeout argument of
            // 5000. The result is only logged.
            JVerificationInterface.preLogin(context, 5000) { i, s ->
                Logger.log("preLogin $i $s")
            }
        }
    }

    /**
     * 极光推送设置alias和tag标签
     */
    fun setAliasAndTagsIfLogin() {
        // Without a logged-in user, no settings request is made.
        if (!SessionManager.isLoggedInWithUser()) {
            return
        }
        Logger.log("setAliasAndTagsIfLogin")
        requestWithoutOwner(SyncPushSetRequest)
    }

    private object SyncPushSetRequest : (HttpRequestDsl<HttpResult<PushSetDataBo>>) -> Unit {

        override fun invoke(httpRequest: HttpRequestDsl<HttpResult<PushSetDataBo>>) {
            httpRequest.loader { SelfApiRequest.getPushSettings() }
            httpRequest.onSuccess(PushSetSuccessHandler)
            httpRequest.onError(PushSetErrorHandler)
        }

        object PushSetSuccessHandler : (HttpResult<PushSetDataBo>) -> Unit {

            override fun invoke(result: HttpResult<PushSetDataBo>) {
                val entity = result.data
                // A uId of 0 applies to any user. Otherwise the response must match the current
                // user id, so settings meant for a different account are ignored.
                if (entity != null && (entity.uId == 0L || SessionManager.getUserId() == entity.uId)) {
                    val context = GlobalContext.getContext()
                    // Seconds since the epoch, truncated to Int, serve as the sequence for both
                    // the alias and the tags call. For example, 1_700_000_000_123 ms gives
                    // 1_700_000_000.
                    val sequence = (System.currentTimeMillis() / 1000).toInt()
                    Logger.log("setAliasAndTagsIfLogin: ${entity.aliasName}")
                    JPushInterface.setAlias(context, sequence, entity.aliasName)
                    // Tags are only sent when the list has entries, so an empty list leaves the
                    // existing tags as they are.
                    if (entity.tagList.isNotNullOrEmpty()) {
                        Logger.log("setAliasAndTagsIfLogin: ${entity.tagList}")
                        JPushInterface.setTags(context, sequence, entity.tagList)
                    }
                }
            }

        }

        object PushSetErrorHandler : (Int, String?) -> Unit {

            /**
             * Failures are only logged; nothing retries the request.
             */
            override fun invoke(code: Int, msg: String?) {
                Logger.log("setAliasAndTagsIfLogin $code $msg")
            }

        }

    }
}
