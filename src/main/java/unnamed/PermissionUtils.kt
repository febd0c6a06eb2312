/*
 * Checks and requests runtime permissions through ContextCompat and ActivityCompat. On a full
 * grant it calls back into the activity by reflection, running the method whose @MethodKey number
 * matches. When permissions are missing, the activity must pass its own permission result to
 * onRequestPermissionsResult here for the method to run.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object PermissionUtils {

    /** Told the result number of a list dialog's left (first) button. */
    interface FirstListener {
        fun onFirstResult(result: Int)
    }

    /** Told the result number of a list dialog's right (second) button. */
    interface SecondListener {
        fun onSecondResult(result: Int)
    }

    fun hasPermission(context: Context, permission: String): Boolean {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }

    fun hasPermissions(context: Context, vararg permissions: String): Boolean = permissions.all { hasPermission(context, it) }

    /**
     * Asks for [permissions] under [requestCode]. When all are already granted, the activity's
     * method annotated @MethodKey(requestCode) runs at once; otherwise it runs from
     * [onRequestPermissionsResult] once the user grants all. [rationale] is shown first when the
     * system says the user should be told why.
     */
    fun requestPermissions(activity: Activity, rationale: String, requestCode: Int, vararg permissions: String) {
        // An empty permission list counts as all granted, so the method runs at once.
        if (permissions.all { hasPermission(activity, it) }) {
            invokeMethodKey(activity, requestCode)
            return
        }
        // The rationale is only a toast; the system request follows straight away without waiting.
        if (permissions.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }) {
            ToastUtils.showToast(activity, rationale)
        }
        ActivityCompat.requestPermissions(activity, permissions, requestCode)
    }

    fun requestPermission(activity: Activity, rationale: String, requestCode: Int, vararg permissions: String) =
        requestPermissions(activity, rationale, requestCode, *permissions)

    /**
     * The activity's permission result: when every permission asked was granted, runs its method
     * annotated @MethodKey(requestCode).
     */
    fun onRequestPermissionsResult(activity: Activity, requestCode: Int, grantResults: IntArray) {
        // An empty result array, which the platform gives when the request is interrupted, runs
        // nothing.
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            invokeMethodKey(activity, requestCode)
        }
    }

    private fun invokeMethodKey(target: Any, requestCode: Int) {
        // Walks from the runtime class up through its superclasses, since declaredMethods lists
        // only a class's own methods, private ones included.
        var clazz: Class<*>? = target.javaClass
        while (clazz != null) {
            for (method in clazz.declaredMethods) {
                val key = method.getAnnotation(MethodKey::class.java)
                // The first zero-argument method with the matching key wins; a method with
                // parameters is skipped, and if none match nothing happens.
                if (key != null && key.value == requestCode && method.parameterTypes.isEmpty()) {
                    // Lets a private annotated method be called.
                    method.isAccessible = true
                    method.invoke(target)
                    return
                }
            }
            clazz = clazz.superclass
        }
    }
}
