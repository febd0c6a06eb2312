/*
 * Opens the messaging app with an ACTION_SENDTO intent that carries an smsto: URI and an sms_body
 * extra. It also reads memory figures from ActivityManager.MemoryInfo, querying the system again
 * on every call with nothing cached.
 */
package unnamed

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.cyvaza.common.GlobalContext

/**
 * Device helpers: opening the SMS app with a prepared message, and the memory figures the web
 * bridge reports.
 */
object SmsUtils {

    @JvmStatic
    fun sendSms(context: Context, phoneNumber: String, text: String) {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$phoneNumber"))
        intent.putExtra("sms_body", text)
        // Starting an activity from a context that is not an Activity, such as the application
        // context, requires FLAG_ACTIVITY_NEW_TASK.
        if (context !is android.app.Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /** Total memory of the device in bytes. */
    @JvmStatic
    fun getTotalMemory(): Long = memoryInfo().totalMem

    /** Memory in use on the device in bytes. */
    @JvmStatic
    fun getUsedMemory(): Long = memoryInfo().let { it.totalMem - it.availMem }

    /**
     * Fills a new MemoryInfo from the system service. totalMem and availMem are both bytes, so
     * getUsedMemory's difference is also bytes: 8_000_000_000 total minus 3_000_000_000 available
     * gives 5_000_000_000.
     */
    private fun memoryInfo(): ActivityManager.MemoryInfo {
        val info = ActivityManager.MemoryInfo()
        val manager = GlobalContext.getContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        manager.getMemoryInfo(info)
        return info
    }
}
