/*
 * Hands out the common analytics attributes from Analytics and routes a zone-visit count through
 * trackEvent under a fixed event name.
 */
package unnamed

import java.util.HashMap

object CommonParams {

    /**
     * 获取公参信息
     */
    fun getEventParams():HashMap<String,Any>{
        return Analytics.getCommonAttrs()
    }

    /**
     * 记录埋点次数
     */

    fun trackZoneVisit(){
        trackEvent("enen_zone_visit_number_event")
    }


    fun trackEvent(eventName: String){
    }
}
