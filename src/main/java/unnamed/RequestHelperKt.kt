/*
 * Runs HTTP requests described by an HttpRequestDsl block: each entry creates a fresh DSL, applies
 * the block to set the loader and callbacks, then launches it. Only requestWithOwner passes a
 * LifecycleOwner; every other name, including the object member, ends in requestWithoutOwner and
 * launches with a null owner. By default no loading indicator is shown, the common loading text is
 * used and the request is not cancelable. The token helpers keep the stored login token and the
 * current user profile in step.
 */
package unnamed

import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import com.cyvaza.common.sp.CommonLoginSp

fun <T> LifecycleOwner.requestWithOwner(
    buildRequest: HttpRequestDsl<T>.() -> Unit,
    showLoading: Boolean = false,
    loadingResId: Int = CommonStrings.progress_loading,
    cancelable: Boolean = false,
) {
    // apply must run before launchRequest, or the request would start with no loader or callbacks
    // set.
    HttpRequestDsl<T>().apply(buildRequest).launchRequest(this, showLoading, loadingResId, cancelable)
}

fun <T> requestWithoutOwner(
    buildRequest: HttpRequestDsl<T>.() -> Unit,
    showLoading: Boolean = false,
    loadingResId: Int = CommonStrings.progress_loading,
    cancelable: Boolean = false,
) = HttpRequestDsl<T>().apply(buildRequest).launchRequest(null, showLoading, loadingResId, cancelable)

// One-argument forms, so that the builder can also come as a trailing lambda.
fun <T> LifecycleOwner.requestWithOwner(buildRequest: HttpRequestDsl<T>.() -> Unit) = requestWithOwner(buildRequest, false)
fun <T> requestWithoutOwner(buildRequest: HttpRequestDsl<T>.() -> Unit) = requestWithoutOwner(buildRequest, false)

// The same request under the names other callers use.
fun <T> httpRequest(buildRequest: HttpRequestDsl<T>.() -> Unit, showLoading: Boolean = false, loadingResId: Int = CommonStrings.progress_loading, cancelable: Boolean = false) =
    requestWithoutOwner(buildRequest, showLoading, loadingResId, cancelable)
fun <T> httpRequest(buildRequest: HttpRequestDsl<T>.() -> Unit) = requestWithoutOwner(buildRequest)
fun <T> launchRequest(buildRequest: HttpRequestDsl<T>.() -> Unit, showLoading: Boolean = false, loadingResId: Int = CommonStrings.progress_loading, cancelable: Boolean = false) =
    requestWithoutOwner(buildRequest, showLoading, loadingResId, cancelable)
fun <T> launchRequest(buildRequest: HttpRequestDsl<T>.() -> Unit) = requestWithoutOwner(buildRequest)
fun <T> request(block: HttpRequestDsl<T>.() -> Unit, showLoading: Boolean = false, loadingResId: Int = CommonStrings.progress_loading, cancelable: Boolean = false) =
    requestWithoutOwner(block, showLoading, loadingResId, cancelable)
fun <T> request(block: HttpRequestDsl<T>.() -> Unit) = requestWithoutOwner(block)
fun <T> requestApi(buildRequest: HttpRequestDsl<T>.() -> Unit, showLoading: Boolean = false, loadingResId: Int = CommonStrings.progress_loading, cancelable: Boolean = false) =
    requestWithoutOwner(buildRequest, showLoading, loadingResId, cancelable)
fun <T> requestApi(buildRequest: HttpRequestDsl<T>.() -> Unit) = requestWithoutOwner(buildRequest)
fun <T> doRequest(buildRequest: HttpRequestDsl<T>.() -> Unit, showLoading: Boolean = false, loadingResId: Int = CommonStrings.progress_loading, cancelable: Boolean = false) =
    requestWithoutOwner(buildRequest, showLoading, loadingResId, cancelable)
fun <T> doRequest(buildRequest: HttpRequestDsl<T>.() -> Unit) = requestWithoutOwner(buildRequest)

/**
 * Null or empty tokens are skipped, and an unchanged token writes nothing. For example, with a
 * stored and b incoming, both the preference and the profile are updated, while a incoming updates
 * neither.
 */
fun updateToken(token: String?) {
    Logger.debug("checkUpdateToken: $token")
    if (!TextUtils.isEmpty(token)) {
        if (!TextUtils.equals(CommonLoginSp.token, token)) {
            CommonLoginSp.token = token
            GlobalState.getUserProfile()?.setToken(token)
        }
    }
}

/**
 * Only the user profile is cleared, and only if one exists; the token stored in CommonLoginSp
 * stays as it is.
 */
fun logout() {
    GlobalState.getUserProfile()?.clear()
}

fun logoutUser() {
    logout()
}

fun saveToken(token: String?) {
    updateToken(token)
}

/**
 * The request functions above, for callers that name them through an object.
 */
object HttpRequestHelper {
    /**
     * The package-qualified call reaches the top-level function; an unqualified name would resolve
     * to this member and recurse forever.
     */
    fun <T> requestWithoutOwner(buildRequest: HttpRequestDsl<T>.() -> Unit) = unnamed.requestWithoutOwner(buildRequest)
}
