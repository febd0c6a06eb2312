/*
 * Every overload ends in showToast. It drops empty text, posts itself again to the main looper
 * when called from another thread, and then shows a short toast using the application context.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.cyvaza.common.GlobalContext

/**
 * Short toasts; without a context the application context shows them. Called from any thread: a
 * toast asked for off the main thread is shown from the main thread.
 */
object ToastUtils {

    @JvmStatic
    fun show(msg: CharSequence?) = show(GlobalContext.getContext(), msg)

    @JvmStatic
    fun show(context: Context?, msg: CharSequence?) = showToast(context, msg)

    @JvmStatic
    fun showText(context: Context?, msg: CharSequence?) = showToast(context, msg)

    /**
     * The string is looked up through the global context, so context only decides which context
     * shows the toast.
     */
    @JvmStatic
    fun showToast(context: Context?, resId: Int) = showToast(context, GlobalContext.getContext().getString(resId))

    @JvmStatic
    @JvmOverloads
    fun showToast(context: Context?, msg: CharSequence?, gravity: Int = 0) {
        // Null or empty text shows nothing.
        if (msg.isNullOrEmpty()) return
        // Callers on other threads (the websocket's listener) have the toast shown on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler(Looper.getMainLooper()).post { showToast(context, msg, gravity) }
            return
        }
        // The toast is made with the application context even when an Activity is passed; a null
        // context falls back to the global one.
        val toast = Toast.makeText((context ?: GlobalContext.getContext()).applicationContext, msg, Toast.LENGTH_SHORT)
        // gravity 0, the default, keeps the system's toast position.
        if (gravity != 0) {
            toast.setGravity(gravity, 0, 0)
        }
        toast.show()
    }
}
