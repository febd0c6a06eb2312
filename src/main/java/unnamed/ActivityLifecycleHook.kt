/*
 * Optional callbacks for each BaseActivity lifecycle stage; every method has an empty default, so
 * implementers override only what they need.
 */
package unnamed

import com.cyvaza.common.base.BaseActivity

interface ActivityLifecycleHook {

    fun onCreate(activity: BaseActivity) {}

    fun onStart(activity: BaseActivity) {}

    fun onResume(activity: BaseActivity) {}

    fun onStop(activity: BaseActivity) {}

    fun onDestroy(activity: BaseActivity) {}

    fun onPause(activity: BaseActivity) {}

    fun onRestart(activity: BaseActivity) {}
}
