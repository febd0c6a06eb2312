/*
 * Tracks which activity is on top and whether the app is in the foreground, with both kept in the
 * companion so every accessor reads the same state. A resume stores the activity and, if the flag
 * is down, raises it and notifies the room info and each listener. A stop asks the activity
 * manager whether this package's process still has foreground importance; if not, and the flag is
 * up, it clears the flag and sends the leave event the same way.
 */
package unnamed

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.jeremyliao.liveeventbus.utils.AppUtils
import com.cyvaza.common.GlobalContext
import java.lang.ref.WeakReference

class ActivityTracker: Application.ActivityLifecycleCallbacks {
    private val listeners = ArrayList<ForegroundListener>()

    companion object {
        // Weak, so a finished activity can still be collected; readers then get null.
        private var topActivityWeakRef: WeakReference<Activity>? = null
        // Starts false, so the first resume counts as entering the foreground.
        private var foreground = false

        private val instance = ActivityTracker()

        /**
         * The one tracker the app registers for activity lifecycle callbacks.
         */
        @JvmStatic
        fun getInstance(): ActivityTracker = instance

        fun getTopActivity(): Activity? {
            return topActivityWeakRef?.get()
        }

        /*
         * The names other files ask for the top activity by.
         */
        fun getTopActivityRef(): Activity? = getTopActivity()

        fun topActivityRef(): Activity? = getTopActivity()

        fun topActivity(): Activity? = getTopActivity()

        @get:JvmName("topActivityRefValue")
        val topActivityRef: Activity?
            get() = getTopActivity()

        @get:JvmName("topActivityValue")
        val topActivity: Activity?
            get() = getTopActivity()

        fun isInForeground(): Boolean {
            return foreground
        }
    }

    interface ForegroundListener {
        fun onLeaveForeground()
        fun onEnterForeground()
    }

    /**
     * The top activity, read through the tracker instance.
     */
    val topActivityRef: Activity?
        get() = getTopActivity()

    /**
     * A listener that is already present is skipped, so it gets one callback per switch however
     * often it is added.
     */
    fun addListener(callback: ForegroundListener) {
        if (!listeners.contains(callback)) {
            listeners.add(callback)
        }
    }

    //app是否在前台
    fun isAppInForeground(): Boolean {
        // Returns false when the activity manager or its process list is unavailable; otherwise
        // true only if a process named after the package reports IMPORTANCE_FOREGROUND.
        val context = GlobalContext.getContext()
        val fActivityManager: ActivityManager? = ContextCompat.getSystemService(context, ActivityManager::class.java)
        if (null == fActivityManager) {
            return false
        }
        var runningProcesses: MutableList<ActivityManager.RunningAppProcessInfo>? = null
        val packageName: String = AppUtils.getApp().packageName
        runningProcesses = fActivityManager.runningAppProcesses
        if (null == runningProcesses) {
            return false
        }
        for (processInfo in runningProcesses) {
            if ((processInfo.processName == packageName) && (processInfo.importance ==
                        ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
            ) {
                return true
            }
        }
        return false
    }

    fun removeListener(callback: ForegroundListener) {
        listeners.remove(callback)
    }

    override fun onActivityPaused(activity: Activity) {
        Logger.log("onActivityPaused isAppOnForegroun: ${isAppInForeground()}")
    }

    override fun onActivityResumed(activity: Activity) {
        if (activity!=null) {
            // Replaced on every resume, so it points at the most recently resumed activity.
            topActivityWeakRef = WeakReference(activity)
        }
        // The flag makes the enter event fire once per switch to the foreground, not on each
        // resume, such as when moving between two activities.
        if (!foreground) {
            Logger.log("APP从后台进入前台 enter app")
            foreground = true
            GlobalState.roomInfo?.onEnterForeground()
            listeners.forEach {
                it.onEnterForeground()
            }
        }
    }

    override fun onActivityStarted(activity: Activity) {
        Logger.log("onActivityStarted: ${activity?.javaClass?.simpleName}")
    }

    override fun onActivityStopped(activity: Activity) {
        // If one activity stops while another is shown, the process stays foreground and no leave
        // event fires; only a failed process check while the flag is up counts as going to the
        // background.
        val b = isAppInForeground()
        Logger.log("onActivityStopped isAppOnForegroun: $b")
        if (!b && foreground) {
            Logger.log("APP从前台进入后台 leave app")
            foreground = false
            GlobalState.roomInfo?.onEnterBackground()
            listeners.forEach {
                it.onLeaveForeground()
            }
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
