/*
 * Builds a shared attribute map of device, system, network, channel, language and app-version
 * values for analytics events. Each event logs its id and the map as JSON, then forwards both to
 * Analytics2.
 */
package unnamed

import com.cyvaza.common.GlobalContext
import java.util.HashMap
import java.util.Locale

object Analytics {

    fun getNetworkType():String{
        // Maps the numeric network type to a label. For example, 4 gives "4G" and -1 gives "WWAN",
        // while any code not listed falls to "Unknown".
        return when(NetworkUtils.networkType(GlobalContext.getContext())){
            2 -> "2G"
            3 -> "3G"
            4 -> "4G"
            1 -> "WiFi"
            -1 -> "WWAN"
            else -> "Unknown"
        }
    }

    /**
     * The default map is rebuilt by getCommonAttrs on every call, so one event's attributes are
     * never shared with another's.
     */
    fun trackEvent(eventId: String, attrs: HashMap<String, Any> = getCommonAttrs()) {
        Logger.log("eventId: $eventId --> ${JsonUtils.toJson(attrs)}")
        Analytics2.logEvent(eventId, attrs)
    }

    /**
     * The tap on the Mars-train tip of the Mars home (HomeGreetTipTextLayout).
     */
    fun reportClick() = trackEvent("5_t_home_mars_train_tap")

    fun getCommonAttrs(): HashMap<String, Any> {
        val attrs = HashMap<String, Any>()
        attrs["_dev_name"] = HttpClientProvider.getDeviceName()
        attrs["_sys_name"] = "Android"
        // The system version is always sent as an empty string.
        attrs["_sys_version"] = ""
        attrs["_network"] = getNetworkType()
        attrs["_platform"] = "Android"
        attrs["_bundle_id"] = "com.wetoo.aichat"
        attrs["_channel"] = PrivacyState.getChannel(GlobalContext.getContext())
        attrs["_language"] = Locale.getDefault().language
        attrs["_app_version"] = "1.9.2"
        return attrs
    }
}
