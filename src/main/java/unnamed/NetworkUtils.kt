/*
 * Reads the active network from ConnectivityManager and maps first its type, then its mobile
 * subtype, to a small code; isNetworkConnected only asks whether that code is non-zero.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager

/**
 * The current network: [networkType] gives 1 WiFi, 2/3/4 for 2G/3G/4G, -1 another mobile network
 * (WWAN) and 0 none.
 */
object NetworkUtils {

    /**
     * activeNetworkInfo and the NetworkInfo type checks are deprecated platform APIs.
     */
    @Suppress("DEPRECATION")
    fun networkType(context: Context): Int {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = manager.activeNetworkInfo
        if (info == null || !info.isConnected) {
            return 0
        }
        if (info.type == ConnectivityManager.TYPE_WIFI) {
            return 1
        }
        // Every connected non-WiFi network reaches this switch; a subtype not listed, such as
        // NETWORK_TYPE_NR or the unknown subtype of a non-mobile link, gives -1.
        return when (info.subtype) {
            TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_CDMA,
            TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_IDEN -> 2
            TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A,
            TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA,
            TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_HSPAP -> 3
            TelephonyManager.NETWORK_TYPE_LTE -> 4
            else -> -1
        }
    }

    /**
     * -1 counts as connected, since only 0 means none.
     */
    fun isNetworkConnected(context: Context): Boolean = networkType(context) != 0
}
