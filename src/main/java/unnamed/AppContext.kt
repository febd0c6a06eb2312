/*
 * Gives Java and Kotlin callers the same static access. Every getter reads
 * GlobalContext.getContext() on each call, and the delayed-run helpers share one Handler on the
 * main looper. Posted runnables therefore run on the main thread whichever thread posts them, and
 * removeCallbacks cancels only pending posts of that same Runnable instance.
 */
package unnamed

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import com.cyvaza.common.GlobalContext

/**
 * The application context and its resources, plus a main-thread handler, for code that holds no
 * context of its own.
 */
object AppContext {
    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    val context: Context
        @JvmName("context") get() = GlobalContext.getContext()

    @JvmStatic
    fun getContext(): Context = GlobalContext.getContext()

    @JvmStatic
    fun getResources(): Resources = getContext().resources

    @JvmStatic
    fun getColor(resId: Int): Int = ContextCompat.getColor(getContext(), resId)

    @JvmStatic
    fun getString(resId: Int): String = getContext().getString(resId)

    /**
     * The !! turns a null drawable into NullPointerException; an unknown id already throws
     * Resources.NotFoundException.
     */
    @JvmStatic
    fun getDrawable(resId: Int): Drawable = ContextCompat.getDrawable(getContext(), resId)!!

    @JvmStatic
    fun getDimensionPixelSize(resId: Int): Int = getResources().getDimensionPixelSize(resId)

    /**
     * getDimen and getDimenPx return exactly what getDimensionPixelSize does: the dimension
     * rounded to whole pixels, and at least 1 for a non-zero value.
     */
    @JvmStatic
    fun getDimen(resId: Int): Int = getResources().getDimensionPixelSize(resId)

    @JvmStatic
    fun getDimenPx(resId: Int): Int = getResources().getDimensionPixelSize(resId)

    @JvmStatic
    fun postDelayed(runnable: Runnable, delayMillis: Long) {
        mainHandler.postDelayed(runnable, delayMillis)
    }

    @JvmStatic
    fun runDelayed(runnable: Runnable, delayMillis: Long) = postDelayed(runnable, delayMillis)

    /**
     * The colour of a "#RRGGBB" / "#AARRGGBB" text.
     */
    @JvmStatic
    fun parseColor(color: String?): Int = android.graphics.Color.parseColor(color)

    @JvmStatic
    fun removeCallbacks(runnable: Runnable) {
        mainHandler.removeCallbacks(runnable)
    }

    /**
     * Focuses [view] and opens the soft keyboard for it.
     */
    @JvmStatic
    fun showKeyboard(context: Context, view: View) {
        // Focus comes first because the input method serves the focused view. With SHOW_IMPLICIT
        // the system may still decline to open the keyboard.
        view.requestFocus()
        val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * The name of the process with [pid], or "" when it is not among the running processes.
     */
    @JvmStatic
    fun getProcessName(context: Context, pid: Int): String {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // runningAppProcesses may be null. Both null and no matching pid give "".
        return manager.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName ?: ""
    }

    /**
     * The system settings page of this app.
     */
    @JvmStatic
    fun getAppDetailSettingIntent(context: Context): Intent =
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
}
