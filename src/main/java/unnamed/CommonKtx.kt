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

fun <T> Collection<T>?.isNotNullOrEmpty(): Boolean = !isNullOrEmpty()

/**
 * Parses this JSON text; null when it is null or not valid for T.
 */
inline fun <reified T> String?.toObj(): T? = JsonUtils.safeFromJson<T>(this)

/**
 * This many dp, in pixels.
 */
val Int.dp: Int
    get() = dpToPx()

fun logW(msg: Any?) = Logger.w(msg)
