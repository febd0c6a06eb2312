package unnamed

import android.content.Context
import android.os.Looper
import android.widget.Toast
import com.cyvaza.common.GlobalContext

/**
 * Short toasts, from any thread; without a context the application context shows them.
 */
object ToastUtils {

    @JvmStatic
    fun show(msg: CharSequence?) = show(GlobalContext.getContext(), msg)

    @JvmStatic
    fun show(context: Context?, msg: CharSequence?) = showToast(context, msg)

    @JvmStatic
    fun showText(context: Context?, msg: CharSequence?) = showToast(context, msg)

    @JvmStatic
    fun showToast(context: Context?, resId: Int) = showToast(context, GlobalContext.getContext().getString(resId))

    @JvmStatic
    @JvmOverloads
    fun showToast(context: Context?, msg: CharSequence?, gravity: Int = 0) {
        if (msg.isNullOrEmpty()) return
        // Callers on other threads (the socket's) get their toast on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) return runOnMainThread { showToast(context, msg, gravity) }
        val toast = Toast.makeText((context ?: GlobalContext.getContext()).applicationContext, msg, Toast.LENGTH_SHORT)
        if (gravity != 0) {
            toast.setGravity(gravity, 0, 0)
        }
        toast.show()
    }
}
