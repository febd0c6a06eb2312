/*
 * Top-level helpers that forward to ToastUtils, JsonUtils and Logger. The forms without a context
 * use GlobalContext, so they work outside a screen.
 */
package unnamed

import android.content.Context
import com.cyvaza.common.GlobalContext

/**
 * Short forms the screens use for toasts, JSON parsing, dp sizes and warning logs.
 */
fun Context.toast(msg: CharSequence?) = ToastUtils.showToast(this, msg)

fun toast(msg: CharSequence?) = ToastUtils.showToast(GlobalContext.getContext(), msg)

fun Context.showToast(msg: CharSequence?) = ToastUtils.showToast(this, msg)

fun showToast(msg: CharSequence?) = ToastUtils.showToast(GlobalContext.getContext(), msg)

/**
 * True only for a non-null collection with at least one element.
 */
fun <T> Collection<T>?.isNotNullOrEmpty(): Boolean = !isNullOrEmpty()

/**
 * Parses this JSON text; null when it is null or not valid for T.
 */
inline fun <reified T> String?.toObj(): T? = JsonUtils.safeFromJson<T>(this)

/**
 * Gson returns null for null input. Unlike the reified toObj, any parse exception here is logged
 * through Logger.e before null is returned.
 */
fun <T> String?.toObj(clazz: Class<T>): T? = try {
    JsonUtils.getGson().fromJson(this, clazz)
} catch (e: Exception) {
    Logger.e(e)
    null
}

fun Any?.toJson(): String = JsonUtils.toJson(this)

/**
 * This many dp, in pixels.
 */
val Int.dp: Int
    get() = dpToPx()

fun logW(msg: Any?) = Logger.w(msg)

/**
 * Posts [block] to the main thread.
 */
fun runOnMainThread(block: () -> Unit) = AppContext.postDelayed(Runnable { block() }, 0)

/**
 * Runs [notNullAction] with this value when it is not null, else [nullAction].
 */
inline fun <T> T?.notNull(notNullAction: (T) -> Unit, nullAction: () -> Unit = {}) {
    // With the default nullAction, a null receiver does nothing.
    if (this != null) notNullAction(this) else nullAction()
}

fun printLog(msg: Any?) = Logger.d(msg)
